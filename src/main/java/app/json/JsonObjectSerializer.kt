/*
 * Serializes ReadOnlyJsonObject as a map from string keys to JSON elements, and first rejects any
 * encoder or decoder that is not a JSON one. Its descriptor copies the map descriptor but reports
 * the standard JsonObject serial name.
 */
package app.json

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

public object JsonObjectSerializer : KSerializer<ReadOnlyJsonObject> {
    private val actualSerializer = MapSerializer(String.serializer(), JsonElementSerializer)

    override val descriptor: SerialDescriptor get() = JsonObjectDescriptor

    override fun deserialize(decoder: Decoder): ReadOnlyJsonObject {
        verifyJsonDecoder(decoder)
        // The decoded map is wrapped directly as the object's content.
        return ReadOnlyJsonObject(actualSerializer.deserialize(decoder))
    }

    override fun serialize(encoder: Encoder, value: ReadOnlyJsonObject) {
        verifyJsonEncoder(encoder)
        // The object itself is passed as the map, since it implements Map by delegation.
        actualSerializer.serialize(encoder, value)
    }

    private object JsonObjectDescriptor :
        SerialDescriptor by MapSerializer(String.serializer(), JsonElementSerializer).descriptor {
        @ExperimentalSerializationApi
        override val serialName: String = "kotlinx.serialization.json.JsonObject"
    }
}
