/*
 * Names where a surah was revealed, Meccan or Medinan; the constants are cached in declaration
 * order.
 */
package app.settings;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RevelationPlace {
    MECCAN,
    MEDINAN;


    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());


    public static EnumEntries getEntries() {
        return entries;
    }
}
