package app.quran2

import app.quran.Book
import app.settings.QuranScript

/**
 * A loaded text book: its surahs, its pages with the verse range of each, its juz start pages,
 * and the font settings it is shown with.
 */
data class QuranTextInfo(
    val book: Book,
    val totalNumberOfPages: Int,
    val chapters: List<SurahChapterInfo>,
    val juzes: List<JuzInfo2>,
    val pageIndices: List<QuranRange>,
    val script: QuranScript,
    val zoom: Float,
    val translation: Boolean,
) : QuranIndex {
    override fun getSurahCount(): Int = chapters.size
    override fun getSurahs(): List<*> = chapters
    override fun getJuzCount(): Int = juzes.size
    override fun getJuzs(): List<*> = juzes
    override fun getPageCount(): Int = totalNumberOfPages

    // How the book's text is shown: a tajweed book's text carries colour marks.
    fun getTextSettings(): Book = book
    fun isUseTranslation(): Boolean = translation
}
