/*
 * Serializable record pairing a page number with its starting and ending SurahAyahDto.
 */
package alredor.api.main.quran

import kotlinx.serialization.Serializable

@Serializable
data class PageDto(
    val page: Int,
    val starting: SurahAyahDto,
    val ending: SurahAyahDto,
)
