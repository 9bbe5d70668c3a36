package app.settings;

import kotlinx.datetime.Instant;

/**
 * Supplies a labelled span from a first time to a last time.
 */
public interface TimesProvider {
    Instant getFirstTime();

    Instant getLastTime();

    String getLabel();
}
