package feed;

import enums.EnumEntries;
import enums.EnumEntriesFactory;

public enum ScheduleStatus {
    Calculated,
    Planned,
    Notified;

    /**
     * Entry order follows declaration order, so reordering constants changes it.
     */
    private static final EnumEntries entries =
            EnumEntriesFactory.entriesOf(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
