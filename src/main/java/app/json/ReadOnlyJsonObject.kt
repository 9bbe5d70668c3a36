/*
 * Wraps a string-keyed map of JSON elements as a read-only JSON object, delegating every Map
 * operation to it. Equality, hashing and text output all follow the wrapped map.
 */
package app.json

import app.json.internal.printQuoted
import kotlinx.serialization.Serializable

@Serializable(with = app.json.JsonObjectSerializer::class)
class ReadOnlyJsonObject(private val content: Map<String, JsonElement>) :
    JsonElement(), Map<String, JsonElement> by content {
    /**
     * Returns the value stored under [key] in this object, or null if there is no such key.
     */
    public override operator fun get(key: String): JsonElement? = content[key]

    override fun equals(other: Any?): Boolean = content == other

    override fun hashCode(): Int = content.hashCode()

    /**
     * Prints entries in the map's iteration order, each key quoted and each value printed by its
     * own toString, joined by commas with no spaces.
     */
    override fun toString(): String =
        content.entries.joinToString(",", "{", "}", transform = EntryFormatter)

    private object EntryFormatter : (Map.Entry<String, JsonElement>) -> CharSequence {
        override fun invoke(entry: Map.Entry<String, JsonElement>): CharSequence {
            val (key, value) = entry
            return buildString {
                printQuoted(key)
                append(':')
                append(value)
            }
        }
    }
}
