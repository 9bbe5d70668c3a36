package app.quran2

/**
 * A juz: its number and the first and last ayah it covers.
 */
data class Bounds(
    val number: Int,
    val surahStart: Int,
    val ayahStart: Int,
    val surahEnd: Int,
    val ayahEnd: Int,
)
