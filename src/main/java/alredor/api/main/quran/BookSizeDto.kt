/*
 * Serializable book record holding path, name, nested dimension and size as text.
 */
package alredor.api.main.quran

import kotlinx.serialization.Serializable

@Serializable
data class BookSizeDto(
    val path: String,
    val name: String,
    val dimension: DimensionDto,
    val size: String
)
