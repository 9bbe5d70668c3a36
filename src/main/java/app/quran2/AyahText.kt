package app.quran2

/**
 * One ayah of a text book: its global number, place in the surah, page and juz, and its text.
 */
data class AyahText(
    val number: Int,
    val surahNumber: Int,
    val numberInSurah: Int,
    val page: Int,
    val juz: Int,
    val sajda: Boolean,
    val text: String,
)
