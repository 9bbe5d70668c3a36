package app.quran2;

/**
 * Four list views; getEntries exposes the list built once from values().
 */
public enum QuranListType {
    SurahList,
    JuzList,
    PageList,
    Bookmarks;

    private static final wk.a_2 entries = wk.b_2.a(values());

    public static wk.a_2 getEntries() {
        return entries;
    }
}
