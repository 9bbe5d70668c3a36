package typesystem;

import enums.EnumEntries;
import enums.EnumEntriesFactory;

public enum Variance {
    IN("in"),
    OUT("out"),
    /**
     * Invariance has an empty label, so toString yields an empty string.
     */
    INV("");

    private final String label;
    private static final EnumEntries entries = EnumEntriesFactory.create(values());

    Variance(String label) {
        this.label = label;
    }

    public String toString() {
        return label;
    }
}
