/*
 * Four list kinds (surah, juz, page and bookmarks), exposed through an EnumEntries list from
 * getEntries.
 */
package app.quran2;

public enum QuranListType {
    SurahList,
    JuzList,
    PageList,
    Bookmarks;

    private static final kotlin.enums.EnumEntries<QuranListType> entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<QuranListType> getEntries() {
        return entries;
    }
}
