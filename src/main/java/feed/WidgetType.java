/*
 * Names the three widget kinds as enum constants. The entries list is built once from values(),
 * and getEntries returns that same shared instance on every call.
 */
package feed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum WidgetType {
    PrayerClockWidget,
    PrayerListWidget,
    DhikrWidget;

    private static final EnumEntries entries =
            EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
