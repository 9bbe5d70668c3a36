/*
 * Serializable width and height pair, nested in BookSizeDto as its dimension.
 */
package alredor.api.main.quran

import kotlinx.serialization.Serializable

@Serializable
data class DimensionDto(
    val width: Int,
    val height: Int
)
