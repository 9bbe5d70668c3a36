package app.quran2

/**
 * The page layout of a page-image book: page count, the offsets of the first page and the cover,
 * and the juz and page ranges.
 */
interface BookInfo {
    val pageOffset: Int
    val coverOffset: Int
    val pageCount: Int
    val juzes: List<JuzInfo2>
    val pages: List<QuranRange>
}
