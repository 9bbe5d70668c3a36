package feed;

import enums.EnumEntries;
import enums.EnumEntriesFactory;

public enum TaskStatus {
    Pending,
    Done,
    Missed,
    Excuse;

    /**
     * Built once from values(); adding constants changes the entries and ordinals.
     */
    private static final EnumEntries entries =
            EnumEntriesFactory.entriesOf(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
