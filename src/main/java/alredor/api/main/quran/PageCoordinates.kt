/*
 * Serializable page number paired with its list of coordinates.
 */
package alredor.api.main.quran

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PageCoordinates(
    @SerialName("p")
    val page: Int,
    @SerialName("val")
    val coordinates: List<QuranCoordinateDto> = emptyList(),
)
