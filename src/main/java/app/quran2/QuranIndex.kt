/*
 * A book's surah, juz and page counts, with untyped lists.
 */
package app.quran2

interface QuranIndex {

    val surahCount: Int
    val surahs: List<*>

    val juzCount: Int
    val juzs: List<*>

    val pageCount: Int
}
