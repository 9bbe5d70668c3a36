package app.quran2;

/**
 * Two content kinds; getEntries exposes the list built once from values().
 */
public enum ContentType {
    Book,
    Reciter;

    private static final wk.a_2 entries = wk.b_2.a(values());

    public static wk.a_2 getEntries() {
        return entries;
    }
}
