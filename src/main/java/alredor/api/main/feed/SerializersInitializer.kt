// The SealedClassSerializer constructor that takes class annotations is internal to the library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package alredor.api.main.feed

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * Supplies the polymorphic serializer for the sealed FeedDto hierarchy as a function object, so
 * callers obtain it by invoking it.
 */
@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object SerializersInitializer : () -> KSerializer<FeedDto> {
    /**
     * Each call builds a new serializer instance.
     */
    override fun invoke(): KSerializer<FeedDto> {
        // The two arrays are matched by position, so each subclass must sit in the same slot as
        // its serializer. The JsonClassDiscriminator annotation makes Json write and read the
        // subclass name under the key dataType instead of type.
        return SealedClassSerializer(
            "alredor.api.main.feed.FeedDto",
            FeedDto::class,
            arrayOf(
                FeedDto.PhotoAdDto::class,
                FeedDto.FeedUserPostDto::class,
                FeedDto.DocumentDto::class,
                FeedDto.PollDto::class,
                FeedDto.QuestionDto::class
            ),
            arrayOf(
                FeedDto.PhotoAdDto.Serializer,
                FeedDto.FeedUserPostDto.Serializer,
                FeedDto.DocumentDto.Serializer,
                FeedDto.PollDto.Serializer,
                FeedDto.QuestionDto.Serializer
            ),
            arrayOf<Annotation>(
                JsonClassDiscriminator("dataType")
            )
        )
    }
}
