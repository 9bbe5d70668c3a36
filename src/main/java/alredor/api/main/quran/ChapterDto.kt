/*
 * Serializable pairing of a page number with a surah number.
 */
package alredor.api.main.quran

import kotlinx.serialization.Serializable

@Serializable
data class ChapterDto(
    val page: Int,
    val surah: Int
)
