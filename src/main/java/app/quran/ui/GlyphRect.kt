package app.quran.ui

/**
 * One ayah glyph box on a book page, in pixels of the drawn page. verseIndex identifies the verse
 * (surah * 1000 + ayah), so boxes of one verse share it.
 */
data class GlyphRect(
    val page: Int,
    val surah: Int,
    val ayah: Int,
    val verseIndex: Int,
    val x: Int,
    val y: Int,
    val width: Int,
    val height: Int,
)
