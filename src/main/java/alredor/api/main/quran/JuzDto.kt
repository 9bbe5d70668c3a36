/*
 * Serializable pairing of a juz number with a page number.
 */
package alredor.api.main.quran

import kotlinx.serialization.Serializable

@Serializable
data class JuzDto(
    val juz: Int,
    val page: Int
)
