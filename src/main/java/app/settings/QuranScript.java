/*
 * Lists the Quran script variants offered as a setting; getEntries returns them in declaration
 * order.
 */
package app.settings;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum QuranScript {
    Uthmani,
    Kitab,
    UthmaniHafsV13,
    UthmaniHafsV20;


    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());


    public static EnumEntries getEntries() {
        return entries;
    }
}
