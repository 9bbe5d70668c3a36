package app.quran.media

import feed.QuranReciterDetailData

/**
 * arabicContent defaults to an empty list when it is not given.
 */
data class QuranAudioData(
    val reciterDetail: QuranReciterDetailData,
    val startingPosition: Long,
    val positions: List<*>,
    val totalDuration: Long,
    val arabicContent: List<*> = emptyList<Any?>(),
)
