package app.settings;

import enums.EnumEntries;
import enums.EnumEntriesFactory;

public enum CalculationMethod {
    /**
     * Declared first, so its ordinal is 0; reordering shifts every ordinal.
     */
    None,
    NearestLatitude,
    MeccaTime,
    Midnight,
    OneThird,
    OneSeventh,
    AngleBased;


    private static final EnumEntries entries = EnumEntriesFactory.enumEntries(values());


    public static EnumEntries getEntries() {
        return entries;
    }
}
