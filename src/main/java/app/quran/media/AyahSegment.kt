package app.quran.media

/**
 * One ayah of a recitation, from start to end in milliseconds of the surah audio.
 */
data class AyahSegment(
    val surah: Int,
    val ayah: Int,
    val start: Long,
    val end: Long,
)
