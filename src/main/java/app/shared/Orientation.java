package app.shared;

import enums.EnumEntries;
import enums.EnumEntriesFactory;

public enum Orientation {
    Portrait,
    Landscape;

    /**
     * Built once from values(), so getEntries always returns the same object.
     */
    private static final EnumEntries entries = EnumEntriesFactory.create(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
