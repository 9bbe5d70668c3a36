package app.quran2

/**
 * The book's surah and juz chapters as listed in the chapter sheets.
 */
data class Chapters(
    val surahs: List<SurahChapterInfo>,
    val juzs: List<Bounds>,
)
