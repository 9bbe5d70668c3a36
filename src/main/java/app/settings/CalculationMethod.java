/*
 * Lists the calculation method choices; getEntries returns the constants in declaration order,
 * from a list built once from values().
 */
package app.settings;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CalculationMethod {
    None,
    NearestLatitude,
    MeccaTime,
    Midnight,
    OneThird,
    OneSeventh,
    AngleBased;


    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());


    public static EnumEntries getEntries() {
        return entries;
    }
}
