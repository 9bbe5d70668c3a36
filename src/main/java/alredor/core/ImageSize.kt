/*
 * Enumerates four image scale factors, serialized as short scale labels instead of constant names.
 */
package alredor.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonPrimitive

@Serializable
enum class ImageSize {
    /**
     * Serial names set both JSON values and toString output, so renaming one changes both.
     */
    @SerialName("1x")
    Size1X,
    @SerialName("2x")
    Size2X,
    @SerialName("3x")
    Size3X,
    @SerialName("4x")
    Size4X;

    // Uses the serial name ("1x", "2x", ...) as the text form
    override fun toString(): String = Json.encodeToJsonElement(this).jsonPrimitive.content
}
