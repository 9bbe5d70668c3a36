/*
 * Three variance kinds whose toString returns the label passed to each constant, not the
 * constant's name.
 */
package typesystem;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Variance {
    IN("in"),
    OUT("out"),
    INV("");

    private final String label;
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    Variance(String label) {
        this.label = label;
    }

    public String toString() {
        return label;
    }
}
