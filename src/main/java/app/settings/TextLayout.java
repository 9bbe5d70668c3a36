package app.settings;

import enums.EnumEntries;
import enums.EnumEntriesFactory;

public enum TextLayout {
    CoverText,
    ExtraText;


    /**
     * Built once; order follows declaration, with CoverText first.
     */
    private static final EnumEntries entries = EnumEntriesFactory.enumEntries(values());


    public static EnumEntries getEntries() {
        return entries;
    }
}
