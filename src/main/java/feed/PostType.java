/*
 * Names two post kinds as enum constants, with a shared entries list built once from values().
 */
package feed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PostType {
    Question,
    Feed;

    private static final EnumEntries entries =
            EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
