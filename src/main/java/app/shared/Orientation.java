/*
 * Two screen orientations, Portrait and Landscape, with a cached entries list returned by
 * getEntries.
 */
package app.shared;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Orientation {
    Portrait,
    Landscape;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
