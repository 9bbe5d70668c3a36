package prayer;

import enums.EnumEntries;
import enums.EnumEntriesFactory;

public enum Measure {
    Angle,
    Minutes;

    /**
     * Built once from values(), so getEntries returns the same object on every call.
     */
    private static final EnumEntries entries = EnumEntriesFactory.entriesOf(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
