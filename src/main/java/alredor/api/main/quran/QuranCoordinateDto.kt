/*
 * Serializes a labelled rectangle, its position and size, under the short keys id, x, y, w and h.
 */
package alredor.api.main.quran

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class QuranCoordinateDto(
    @SerialName("id") val surahAyahLine: String,
    @SerialName("x") val posX: Int,
    @SerialName("y") val posY: Int,
    @SerialName("w") val width: Int,
    @SerialName("h") val height: Int,
)
