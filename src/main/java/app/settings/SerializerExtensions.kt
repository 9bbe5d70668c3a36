/*
 * Wraps a serializer so that JSON decoding returns a given default when the inner decode throws,
 * while encoding and the descriptor pass straight through.
 */
package app.settings

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder

/** Wraps a serializer to return a default value on decoding failure. */
public fun <T> KSerializer<T>.withDefault(defaultValue: T): KSerializer<T> =
    object : KSerializer<T> {
        override val descriptor: SerialDescriptor
            get() = this@withDefault.descriptor

        override fun deserialize(decoder: Decoder): T = if (decoder is JsonDecoder) {
            // The whole element is read first, so a value of the wrong shape is consumed before
            // the inner serializer fails, and the surrounding object keeps decoding.
            runCatching { decoder.json.decodeFromJsonElement(this@withDefault, decoder.decodeJsonElement()) }
                .getOrDefault(defaultValue)
        } else {
            // Non-JSON decoders fail with IllegalStateException.
            error("This deserializer only supports deserializing JSON")
        }

        override fun serialize(encoder: Encoder, value: T) {
            this@withDefault.serialize(encoder, value)
        }
    }
