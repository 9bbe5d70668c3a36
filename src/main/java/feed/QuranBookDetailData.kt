package feed

import alredor.core.LocaleString
import alredor.core.ObjectId
import time.Timestamp
import app.db.QuranChapter
import app.db.QuranJuz
import app.db.QuranPage
import app.db.QuranSize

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
    val pageSizes: List<QuranSize>,
    val juzes: List<QuranJuz>,
    val chapters: List<QuranChapter>,
    val pages: List<QuranPage>,
    val createdAt: Timestamp,
    val modifiedAt: Timestamp?,
)
