/*
 * Names the two measures, angle and minutes, with a shared entries list built once from values().
 */
package prayer;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Measure {
    Angle,
    Minutes;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
