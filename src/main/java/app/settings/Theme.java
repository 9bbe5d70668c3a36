package app.settings;

import enums.EnumEntries;
import enums.EnumEntriesFactory;

public enum Theme {
    Light,
    Dark,
    /**
     * Inside this enum, the name System refers to this constant rather than java.lang.System.
     */
    System;


    private static final EnumEntries entries = EnumEntriesFactory.enumEntries(values());


    public static EnumEntries getEntries() {
        return entries;
    }
}
