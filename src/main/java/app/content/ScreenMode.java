package app.content;

import enums.EnumEntries;
import enums.EnumEntriesFactory;

enum ScreenMode {
    Normal,
    FullScreen;

    /**
     * Built once from values(), so getEntries returns the same object on every call.
     */
    private static final EnumEntries entries = EnumEntriesFactory.create(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
