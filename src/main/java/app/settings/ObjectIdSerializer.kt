/*
 * Serializes ObjectId as a plain string: encoding writes its hex form, and decoding reads a
 * string, passes it through ObjectId.validate, then builds the id with ObjectId.of.
 */
package app.settings

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import alredor.core.ObjectId

/** Serializes [ObjectId] values as strings. */
public object ObjectIdSerializer : KSerializer<ObjectId> {
    /**
     * The primitive string descriptor lets formats treat the id as one string value.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("ObjectIdSerializer", PrimitiveKind.STRING)

    /**
     * Decoding goes through decodeId, so validation runs before construction.
     */
    override fun deserialize(decoder: Decoder): ObjectId = ObjectId.of(decodeId(decoder))

    override fun serialize(encoder: Encoder, value: ObjectId) = encodeId(encoder, value.toHexString())

    public fun decodeId(decoder: Decoder): String = ObjectId.validate(decoder.decodeString())

    public fun encodeId(encoder: Encoder, id: String) = encoder.encodeString(id)
}
