package app.quran.media

import app.db.ArabicContent
import feed.QuranReciterDetailData

/**
 * ayahTexts defaults to an empty list when it is not given.
 */
data class QuranAudioData(
    val reciter: QuranReciterDetailData,
    val offset: Long,
    val segments: List<AyahSegment>,
    val duration: Long,
    val ayahTexts: List<ArabicContent> = emptyList(),
)
