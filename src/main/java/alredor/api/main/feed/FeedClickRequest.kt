/*
 * Carries a feed click (the feed item's id, a type string and a text) and converts it to and from
 * any kotlinx.serialization format through a hand-written serializer. The nested Serializer object
 * declares a three-element descriptor. deserialize reads the elements either in fixed order or by
 * index, records each one in a bit mask and rejects input that lacks any of them. serialize always
 * writes all three in descriptor order. The id goes through ObjectIdSerializer in both directions,
 * so reading and writing both depend on that serializer matching the descriptor element it
 * registers.
 */
package alredor.api.main.feed

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

import alredor.core.ObjectId

import app.settings.ObjectIdSerializer

/**
 * Binding the nested object here makes FeedClickRequest.serializer() and format lookups use it.
 */
@Serializable(with = FeedClickRequest.Serializer::class)
public data class FeedClickRequest(
    public val feedId: ObjectId,
    public val type: String,
    public val text: String
) {
    @OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
    public object Serializer : GeneratedSerializer<FeedClickRequest> {
        /**
         * The element indexes 0, 1 and 2 set here are the ones deserialize, serialize and
         * childSerializers pass. Reordering these lines without changing those calls would swap
         * fields.
         */
        override val descriptor: SerialDescriptor =
            buildClassSerialDescriptor("alredor.api.main.feed.FeedClickRequest") {
                element("feedId", ObjectIdSerializer.descriptor)
                element("type", String.serializer().descriptor)
                element("text", String.serializer().descriptor)
            }

        override fun deserialize(decoder: Decoder): FeedClickRequest {
            return decoder.decodeStructure(descriptor) {
                // Bit set of the elements that were read
                var seen = 0
                var feedId: ObjectId? = null
                var type: String? = null
                var text: String? = null
                // Formats that answer true promise every element in descriptor order. The three
                // reads then skip index lookup, and the mask is set to 7 (bits 1, 2 and 4) at
                // once.
                if (decodeSequentially()) {
                    feedId = decodeSerializableElement(descriptor, 0, ObjectIdSerializer)
                    type = decodeStringElement(descriptor, 1)
                    text = decodeStringElement(descriptor, 2)
                    seen = 7
                } else {
                    while (true) {
                        // Any index other than 0 to 2 or DECODE_DONE ends in the exception below,
                        // including an unknown-name marker. A repeated string key overwrites the
                        // earlier value.
                        when (val index = decodeElementIndex(descriptor)) {
                            0 -> {
                                feedId = decodeSerializableElement(descriptor, index, ObjectIdSerializer, feedId)
                                seen = seen or 1
                            }
                            1 -> {
                                type = decodeStringElement(descriptor, index)
                                seen = seen or 2
                            }
                            2 -> {
                                text = decodeStringElement(descriptor, index)
                                seen = seen or 4
                            }
                            CompositeDecoder.DECODE_DONE -> break
                            else -> throw SerializationException("An unknown field for index $index")
                        }
                    }
                }
                // Example: input with feedId and type but no text leaves seen at 3. Since 3 and 7
                // is 3, not 7, the library reports the element whose bit is missing.
                if ((seen and 7) != 7) {
                    throwMissingFieldException(seen, 7, descriptor)
                }
                // Reaching here means each element was decoded at least once, so the non-null
                // assertions hold.
                FeedClickRequest(
                    feedId = feedId!!,
                    type = type!!,
                    text = text!!
                )
            }
        }

        override fun serialize(encoder: Encoder, value: FeedClickRequest) {
            return encoder.encodeStructure(descriptor) {
                encodeSerializableElement(descriptor, 0, ObjectIdSerializer, value.feedId)
                encodeStringElement(descriptor, 1, value.type)
                encodeStringElement(descriptor, 2, value.text)
            }
        }

        /**
         * Must list the serializers in the same order as the descriptor elements.
         */
        override fun childSerializers(): Array<KSerializer<*>> =
            arrayOf(ObjectIdSerializer, String.serializer(), String.serializer())
    }

}
