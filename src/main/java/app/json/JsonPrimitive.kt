package app.json

import kotlinx.serialization.Serializable

@Serializable(with = app.json.JsonPrimitiveSerializer::class)
sealed class JsonPrimitive : JsonElement() {
    /**
     * Textual content of this primitive; [toString] returns it.
     */
    public abstract val content: String

    /**
     * ReadOnlyJsonObject.toString appends values through this, so content appears verbatim in
     * object text.
     */
    override fun toString(): String = content
}
