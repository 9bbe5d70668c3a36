package feed

import alredor.core.LocaleString
import alredor.core.ObjectId
import time.Timestamp

/**
 * Details of one Quran book edition: its page layout and its juz, chapter and page indexes.
 */
data class QuranBookDetailData(
    val _id: ObjectId,
    val name: LocaleString,
    val description: LocaleString,
    /** Right-to-left layout flag. */
    val rtl: Boolean,
    val path: String,
    val pageCount: Int,
    val pageOffset: Int,
    val coverOffset: Int,
    val fileNameLength: Int,
    val fileExt: String,
    val pageSizes: List<QuranScanPageSize>,
    val juzes: List<QuranScanJuz>,
    val chapters: List<QuranScanChapter>,
    val pages: List<QuranScanPage>,
    val createdAt: Timestamp,
    val modifiedAt: Timestamp?,
)
