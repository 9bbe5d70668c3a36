/*
 * Holds a feed document's text content plus optional entities, video URL and photo id, and
 * converts it with a hand-written kotlinx.serialization serializer. Only content is required. The
 * descriptor marks the other three elements optional, and deserialize checks just bit 1 of its
 * mask, filling absent values with the same defaults the constructor declares. On output,
 * serialize always writes content, but writes each optional element only when it differs from its
 * default or the format asks for defaults to be encoded. Either way, a value reads back as an
 * equal object.
 */
package alredor.api.main.feed

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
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

@Serializable(with = FeedDocumentDto.Serializer::class)
public data class FeedDocumentDto(
    public val content: String,
    public val entities: List<TextContentEntity> = emptyList(),
    public val videoUrl: String? = null,
    public val photoId: ObjectId? = null
) {
    @OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
    public object Serializer : GeneratedSerializer<FeedDocumentDto> {
        /**
         * The isOptional flags let formats accept input without those keys. They must stay in line
         * with the constructor defaults and with the skip checks in serialize.
         */
        override val descriptor: SerialDescriptor =
            buildClassSerialDescriptor("alredor.api.main.feed.FeedDocumentDto") {
                element("content", String.serializer().descriptor)
                element("entities", ListSerializer(TextContentEntity.serializer()).descriptor, isOptional = true)
                element("videoUrl", String.serializer().nullable.descriptor, isOptional = true)
                element("photoId", ObjectIdSerializer.nullable.descriptor, isOptional = true)
            }

        override fun deserialize(decoder: Decoder) = decoder.decodeStructure(descriptor) {
            // Bit set of the elements that were read
            var seen = 0
            var content: String? = null
            var entities: List<TextContentEntity>? = null
            var videoUrl: String? = null
            var photoId: ObjectId? = null
            // In sequential mode all four elements are read in order, so every bit is set: 1 + 2 +
            // 4 + 8 = 15.
            if (decodeSequentially()) {
                content = decodeStringElement(descriptor, 0)
                entities = decodeSerializableElement(descriptor, 1, ListSerializer(TextContentEntity.serializer()))
                videoUrl = decodeNullableSerializableElement(descriptor, 2, String.serializer())
                photoId = decodeNullableSerializableElement(descriptor, 3, ObjectIdSerializer)
                seen = 15
            } else {
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            content = decodeStringElement(descriptor, index)
                            seen = seen or 1
                        }
                        1 -> {
                            entities = decodeSerializableElement(
                                descriptor,
                                index,
                                ListSerializer(TextContentEntity.serializer()),
                                entities
                            )
                            seen = seen or 2
                        }
                        2 -> {
                            // An explicit null in the input and an absent key both leave videoUrl
                            // null, so the two decode alike.
                            videoUrl = decodeNullableSerializableElement(descriptor, index, String.serializer(), videoUrl)
                            seen = seen or 4
                        }
                        3 -> {
                            photoId = decodeNullableSerializableElement(descriptor, index, ObjectIdSerializer, photoId)
                            seen = seen or 8
                        }
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw SerializationException("An unknown field for index $index")
                    }
                }
            }
            // Only bit 1 (content) is tested. For example, {"content":"hi"} gives seen = 1, which
            // passes and yields empty entities and a null videoUrl and photoId.
            if ((seen and 1) != 1) {
                throwMissingFieldException(seen, 1, descriptor)
            }
            FeedDocumentDto(
                content = content!!,
                entities = entities ?: emptyList(),
                videoUrl = videoUrl,
                photoId = photoId
            )
        }

        override fun serialize(encoder: Encoder, value: FeedDocumentDto) {
            return encoder.encodeStructure(descriptor) {
                encodeStringElement(descriptor, 0, value.content)
                // The comparison is by list content, so any empty list counts as the default. It
                // is left out whenever shouldEncodeElementDefault returns false, as it does for
                // Json unless encodeDefaults is on.
                if (shouldEncodeElementDefault(descriptor, 1) || value.entities != emptyList<TextContentEntity>()) {
                    encodeSerializableElement(
                        descriptor,
                        1,
                        ListSerializer(TextContentEntity.serializer()),
                        value.entities
                    )
                }
                // The same rule applies to the nullable elements. Null is their default, so a null
                // videoUrl or photoId is written only when the format encodes defaults.
                if (shouldEncodeElementDefault(descriptor, 2) || value.videoUrl != null) {
                    encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.videoUrl)
                }
                if (shouldEncodeElementDefault(descriptor, 3) || value.photoId != null) {
                    encodeNullableSerializableElement(descriptor, 3, ObjectIdSerializer, value.photoId)
                }
            }
        }

        /**
         * The nullable wrappers mirror the descriptor's element types, and their order matches its
         * indexes.
         */
        override fun childSerializers(): Array<KSerializer<*>> =
            arrayOf(
                String.serializer(),
                ListSerializer(TextContentEntity.serializer()),
                String.serializer().nullable,
                ObjectIdSerializer.nullable
            )
    }
}
