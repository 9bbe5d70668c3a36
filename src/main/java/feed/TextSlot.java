package feed;

import enums.EnumEntries;
import enums.EnumEntriesFactory;

public enum TextSlot {
    CoverText,
    ExtraText;

    /**
     * Built once, so getEntries returns the same object every call.
     */
    private static final EnumEntries entries =
            EnumEntriesFactory.entriesOf(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
