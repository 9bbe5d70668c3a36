package app.settings;

import enums.EnumEntries;
import enums.EnumEntriesFactory;

public enum RevelationPlace {
    MECCAN,
    MEDINAN;


    /**
     * Built once from values(), so entries keep declaration order with MECCAN first.
     */
    private static final EnumEntries entries = EnumEntriesFactory.enumEntries(values());


    public static EnumEntries getEntries() {
        return entries;
    }
}
