/*
 * Serializable description of a book, with its _id encoded through ObjectIdSerializer. If pages,
 * enabled or modifiedAt are left out, they default to an empty list, false and null. It implements
 * TimesProvider by mapping _id, createdAt and modifiedAt onto label, firstTime and lastTime.
 */
package alredor.api.main.quran

import kotlinx.serialization.Serializable
import app.settings.ObjectIdSerializer
import app.settings.TimesProvider
import alredor.core.LocaleString
import alredor.core.ObjectId
import time.Timestamp

@Serializable
data class QuranBookDto(
    @Serializable(ObjectIdSerializer::class) val _id: ObjectId,
    val name: LocaleString,
    val description: LocaleString,
    val rtl: Boolean,
    val path: String,
    val pageCount: Int,
    val pageOffset: Int,
    val coverOffset: Int,
    val fileNameLength: Int,
    val fileExt: String,
    val pageSizes: List<BookSizeDto>,
    val juzes: List<JuzDto>,
    val chapters: List<ChapterDto>,
    val pages: List<PageDto> = emptyList(),
    val enabled: Boolean = false,
    val createdAt: Timestamp,
    val modifiedAt: Timestamp? = null,
) : TimesProvider {
    override val label: ObjectId
        get() = _id

    override val firstTime: Timestamp
        get() = createdAt

    /**
     * This is null whenever modifiedAt keeps its null default.
     */
    override val lastTime: Timestamp?
        get() = modifiedAt
}
