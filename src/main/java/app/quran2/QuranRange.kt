package app.quran2

/**
 * A page: its number and the first and last ayah on it.
 */
data class QuranRange(
    val page: Int,
    val startingSurah: Int,
    val startingAyah: Int,
    val endingSurah: Int,
    val endingAyah: Int,
)
