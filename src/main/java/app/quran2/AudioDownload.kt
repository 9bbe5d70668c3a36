package app.quran2

/**
 * Download status of one surah's audio: progress runs 0..100, the byte counts come from the
 * cache and totalDuration is in milliseconds.
 */
data class AudioDownload(
    val surahNumber: Int,
    val totalDuration: Long,
    val progress: Float,
    val cachedBytes: Long,
    val totalBytes: Long,
    val downloading: Boolean,
)
