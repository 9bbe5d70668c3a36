package app.settings;

import enums.EnumEntries;
import enums.EnumEntriesFactory;

public enum QuranScript {
    Uthmani,
    Kitab,
    UthmaniHafsV13,
    UthmaniHafsV20;


    /**
     * Built once; order follows declaration, with Uthmani first.
     */
    private static final EnumEntries entries = EnumEntriesFactory.enumEntries(values());


    public static EnumEntries getEntries() {
        return entries;
    }
}
