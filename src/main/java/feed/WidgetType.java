package feed;

import enums.EnumEntries;
import enums.EnumEntriesFactory;

public enum WidgetType {
    PrayerClockWidget,
    PrayerListWidget,
    DhikrWidget;

    /**
     * Built once from values(); reordering constants changes ordinals and entry order.
     */
    private static final EnumEntries entries =
            EnumEntriesFactory.entriesOf(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
