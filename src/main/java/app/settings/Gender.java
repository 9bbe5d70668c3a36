package app.settings;

import enums.EnumEntries;
import enums.EnumEntriesFactory;

public enum Gender {
    Unspecified,
    Male,
    Female;


    /**
     * Built once; order follows declaration, with Unspecified first.
     */
    private static final EnumEntries entries = EnumEntriesFactory.enumEntries(values());


    public static EnumEntries getEntries() {
        return entries;
    }
}
