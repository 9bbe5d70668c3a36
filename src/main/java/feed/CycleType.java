package feed;

import enums.EnumEntries;
import enums.EnumEntriesFactory;

public enum CycleType {
    Haydh,
    Nifas;

    /**
     * Built once from values(); reordering constants changes ordinals and entry order.
     */
    private static final EnumEntries entries =
            EnumEntriesFactory.entriesOf(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
