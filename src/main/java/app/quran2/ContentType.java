/*
 * Two content kinds, Book and Reciter, with getEntries returning an EnumEntries list built once.
 */
package app.quran2;

public enum ContentType {
    Book,
    Reciter;

    private static final kotlin.enums.EnumEntries<ContentType> entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<ContentType> getEntries() {
        return entries;
    }
}
