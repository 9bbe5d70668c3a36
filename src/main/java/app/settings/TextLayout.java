/*
 * Lists two text layout modes, cover and extra, with the constants cached in declaration order.
 */
package app.settings;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TextLayout {
    CoverText,
    ExtraText;


    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());


    public static EnumEntries getEntries() {
        return entries;
    }
}
