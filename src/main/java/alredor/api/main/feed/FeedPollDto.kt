/*
 * Describes a poll in the feed, with a title, a multi-select flag and its options, and converts it
 * through a hand-written kotlinx.serialization serializer. All three elements are required.
 * deserialize collects them in fixed order or by index, marks each in a three-bit mask and throws
 * if any is missing, and serialize always writes all three. The options list goes through a
 * ListSerializer wrapped around PollOptionsDto's own serializer, so that type decides how each
 * option is written.
 */
package alredor.api.main.feed

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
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

@Serializable(with = FeedPollDto.Serializer::class)
public data class FeedPollDto(
    public val title: String,
    public val multiSelect: Boolean,
    public val options: List<PollOptionsDto>
) {
    @OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
    public object Serializer : GeneratedSerializer<FeedPollDto> {
        override val descriptor: SerialDescriptor =
            buildClassSerialDescriptor("alredor.api.main.feed.FeedPollDto") {
                element("title", String.serializer().descriptor)
                element("multiSelect", Boolean.serializer().descriptor)
                element("options", ListSerializer(PollOptionsDto.serializer()).descriptor)
            }

        override fun deserialize(decoder: Decoder): FeedPollDto {
            return decoder.decodeStructure(descriptor) {
                // Bit set of the elements that were read
                var seen = 0
                var title: String? = null
                // The false start value never reaches the result, since the mask check below fails
                // unless multiSelect was read.
                var multiSelect = false
                var options: List<PollOptionsDto>? = null
                // Formats answering true give every element in descriptor order, so the mask jumps
                // straight to 7.
                if (decodeSequentially()) {
                    title = decodeStringElement(descriptor, 0)
                    multiSelect = decodeBooleanElement(descriptor, 1)
                    options = decodeSerializableElement(descriptor, 2, ListSerializer(PollOptionsDto.serializer()))
                    seen = 7
                } else {
                    while (true) {
                        // Keys may come in any order. A repeated title or flag replaces the
                        // earlier one, and for options the earlier list is passed to the decoder
                        // as the previous value.
                        when (val index = decodeElementIndex(descriptor)) {
                            0 -> {
                                title = decodeStringElement(descriptor, index)
                                seen = seen or 1
                            }
                            1 -> {
                                multiSelect = decodeBooleanElement(descriptor, index)
                                seen = seen or 2
                            }
                            2 -> {
                                options = decodeSerializableElement(
                                    descriptor,
                                    index,
                                    ListSerializer(PollOptionsDto.serializer()),
                                    options
                                )
                                seen = seen or 4
                            }
                            CompositeDecoder.DECODE_DONE -> break
                            else -> throw SerializationException("An unknown field for index $index")
                        }
                    }
                }
                // Example: a poll sent without options leaves seen at 3 (title 1 + multiSelect 2).
                // Since 3 and 7 is not 7, decoding fails and names the missing element instead of
                // returning a poll.
                if ((seen and 7) != 7) {
                    throwMissingFieldException(seen, 7, descriptor)
                }
                // Past the check, title and options were both decoded, so the assertions hold.
                FeedPollDto(
                    title = title!!,
                    multiSelect = multiSelect,
                    options = options!!
                )
            }
        }

        /**
         * No element has a default, so nothing is skipped; even an empty options list is written.
         */
        override fun serialize(encoder: Encoder, value: FeedPollDto) {
            return encoder.encodeStructure(descriptor) {
                encodeStringElement(descriptor, 0, value.title)
                encodeBooleanElement(descriptor, 1, value.multiSelect)
                encodeSerializableElement(
                    descriptor,
                    2,
                    ListSerializer(PollOptionsDto.serializer()),
                    value.options
                )
            }
        }

        /**
         * The order matches descriptor indexes 0 to 2.
         */
        override fun childSerializers(): Array<KSerializer<*>> =
            arrayOf(String.serializer(), Boolean.serializer(), ListSerializer(PollOptionsDto.serializer()))
    }
}
