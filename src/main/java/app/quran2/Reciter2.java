package app.quran2;

import alredor.core.LocaleString;

/**
 * Availability, identifier and localized name are all that an entry exposes here.
 */
public interface Reciter2 {

    boolean isAvailable();

    String getIdentifier();

    LocaleString getName();
}
