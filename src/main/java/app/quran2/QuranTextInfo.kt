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
    override val surahCount: Int get() = chapters.size
    override val surahs: List<*> get() = chapters
    override val juzCount: Int get() = juzes.size
    override val juzs: List<*> get() = juzes
    override val pageCount: Int get() = totalNumberOfPages

    // How the book's text is shown: a tajweed book's text carries colour marks.
    fun getTextSettings(): Book = book
    fun isUseTranslation(): Boolean = translation
}
