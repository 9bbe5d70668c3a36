package app.settings;

import time.Timestamp;

/**
 * Supplies a labelled span from a first time to a last time.
 */
public interface TimesProvider {
    Timestamp getFirstTime();

    Timestamp getLastTime();

    String getLabel();
}
