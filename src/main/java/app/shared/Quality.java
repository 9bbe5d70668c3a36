/*
 * Three quality levels declared from Low to High, so their ordinal order follows that ranking.
 */
package app.shared;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Quality {
    Low,
    Medium,
    High;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
