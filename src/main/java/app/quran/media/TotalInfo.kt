/*
 * Totals read from an HLS playlist, plus one segment name.
 */
package app.quran.media

data class TotalInfo(
    val segmentFileName: String,
    val totalBytes: Long,
    val totalDuration: Float
)
