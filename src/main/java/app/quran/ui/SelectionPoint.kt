package app.quran.ui

/**
 * A selected verse: chapter is the surah number and verse the ayah number, both 1-based.
 */
data class SelectionPoint(
    val chapter: Int,
    val verse: Int,
)
