package feed

import alredor.core.LocaleString
import alredor.core.ObjectId
import time.Timestamp
import app.db.ReciterSurah

/**
 * Details of one Quran reciter with the reciter's photos and surah audio list.
 */
data class QuranReciterDetailData(
    val _id: ObjectId,
    val name: LocaleString,
    val path: String,
    val sortOrder: Double,
    val basmala: Boolean,
    val createdAt: Timestamp,
    val modifiedAt: Timestamp?,
    val photos: List<String>,
    val surahs: List<ReciterSurah>,
)
