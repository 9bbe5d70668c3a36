package app.quran.ui

/**
 * One verse of the book by its surah and ayah number, both 1-based.
 */
data class Ayah(
    val surah: Int,
    val ayah: Int,
)
