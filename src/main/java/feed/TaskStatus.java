/*
 * Names four task outcomes as enum constants. The entries list is built once from values() and
 * keeps declaration order.
 */
package feed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TaskStatus {
    Pending,
    Done,
    Missed,
    Excuse;

    private static final EnumEntries entries =
            EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
