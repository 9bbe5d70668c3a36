package app.shared;

import enums.EnumEntries;
import enums.EnumEntriesFactory;

public enum Quality {
    Low,
    Medium,
    /**
     * Declared from low to high, so ordinal and compareTo follow that order.
     */
    High;

    private static final EnumEntries entries = EnumEntriesFactory.create(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
