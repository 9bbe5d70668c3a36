package feed;

import enums.EnumEntries;
import enums.EnumEntriesFactory;

public enum SyncState {
    Planned,
    Requested,
    Updated;

    /**
     * Entry order follows declaration order; reordering constants changes ordinals too.
     */
    private static final EnumEntries entries =
            EnumEntriesFactory.entriesOf(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
