/*
 * Describes one Quran book's metadata (names, text direction, storage path, page offsets and
 * counts, file naming, chapters, juz and page ranges, timestamps and ayah coordinates) and serves
 * as both BookInfo and QuranIndex.
 */
package app.quran2

import alredor.core.LocaleString
import alredor.core.ObjectId
import app.db.QuranChapter
import app.db.QuranSize
import time.Timestamp

data class QuranBookInfo(
    val _id: ObjectId,
    val name: LocaleString,
    val description: LocaleString,
    val rtl: Boolean,
    val path: String,
    override val pageOffset: Int,
    override val coverOffset: Int,
    override val pageCount: Int,
    val fileNameLength: Int,
    val fileExt: String,
    val pageSizes: List<QuranSize>,
    val chapters: List<QuranChapter>,
    override val juzes: List<JuzInfo2>,
    override val pages: List<QuranRange>,
    val createdAt: Timestamp,
    val modifiedAt: Timestamp?,
    val coordinates: List<AyahCoordinateInfo>
) : BookInfo, QuranIndex {
    /**
     * Surah and juz counts are the sizes of the chapter and juz lists, so they always match those
     * lists.
     */
    override val surahCount: Int get() = chapters.size
    override val surahs: List<*> get() = chapters
    override val juzCount: Int get() = juzes.size
    override val juzs: List<*> get() = juzes
}
