package feed;

import enums.EnumEntries;
import enums.EnumEntriesFactory;

public enum PostType {
    Question,
    Feed;

    /**
     * Built once, so each getEntries call returns the same object.
     */
    private static final EnumEntries entries =
            EnumEntriesFactory.entriesOf(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
