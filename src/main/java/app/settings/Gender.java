/*
 * Lists gender choices, Unspecified first, and caches the constants in declaration order for
 * getEntries.
 */
package app.settings;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Gender {
    Unspecified,
    Male,
    Female;


    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());


    public static EnumEntries getEntries() {
        return entries;
    }
}
