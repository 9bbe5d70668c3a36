/*
 * Defines the feed items exchanged as JSON under a "dataType" discriminator: a sealed base with
 * five concrete kinds (user post, poll, document, question and photo ad), each with a hand-written
 * kotlinx.serialization serializer. In each serializer, three things must stay in step: the
 * descriptor's element list, the childSerializers array and the index branches of deserialize and
 * serialize. Decoding records each element it reads as a bit in an Int, checks the required bits,
 * then fills absent optional fields with defaults. Encoding omits an optional field that equals
 * that same default, unless the format asks for defaults.
 */
@file:OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)

package alredor.api.main.feed

import app.settings.ObjectIdSerializer
import app.settings.TimesProvider
import kotlinx.datetime.Instant
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.json.JsonClassDiscriminator
import alredor.api.main.channel.ChannelInfo
import alredor.core.ObjectId

/**
 * Subtypes are told apart by the "dataType" JSON key, whose value is the serial name passed to
 * each subtype's buildClassSerialDescriptor: user_post, poll, document, question or ad_photo.
 */
@JsonClassDiscriminator("dataType")
@Serializable
sealed class FeedDto : TimesProvider {
    /**
     * Every subtype encodes this under "language"; FeedUserPostDto and QuestionDto supply a value
     * when it is absent, while the other three require it on input.
     */
    abstract val language: String
    /**
     * Every subtype's descriptor names this element "deleted", not after the Kotlin property, so
     * JSON input must use that key.
     */
    abstract val isDeleted: Boolean
    /**
     * Encoded as "moderated". It is required on input for PollDto, DocumentDto and PhotoAdDto.
     * FeedUserPostDto takes it from its post when absent, and QuestionDto defaults it to true.
     */
    abstract val isModerated: Boolean
    /**
     * Nullable in every subtype: each serializer pairs a nullable child serializer with
     * decodeNullableSerializableElement, so an explicit JSON null decodes to null instead of
     * failing.
     */
    abstract val reactionByMe: Reaction?
    abstract val viewCount: Long

    /**
     * Common base for items that carry a channel (PollDto, DocumentDto and QuestionDto); their
     * serializers write the two members below as required elements 1 and 2.
     */
    sealed class ChannelDto : FeedDto() {
        /**
         * Encoded as "channelId" with ObjectIdSerializer at index 1 in every channel subtype;
         * decoding throws if the key is absent.
         */
        abstract val channelId: ObjectId
        /**
         * Encoded with ChannelInfo's own serializer at index 2; it has no default, so it must be
         * present on input.
         */
        abstract val channelInfo: ChannelInfo
    }

    /**
     * Base for ad items; it declares nothing beyond FeedDto's abstract members, which PhotoAdDto
     * implements.
     */
    sealed class AdDto : FeedDto() {

    }

    /**
     * Wraps one user post together with a review list and a hint flag. Every FeedDto member
     * defaults to the matching value of post, so a caller needs only the first three arguments and
     * may override any of the rest. The serializer below mirrors those defaults on the wire.
     * Default arguments are evaluated after post is bound, which is why they can read from it.
     */
    @Serializable(with = FeedUserPostDto.Serializer::class)
    class FeedUserPostDto(
        val post: UserPostDto,
        val toBeReviewed: List<UserPostDto>,
        val showHint: Boolean,

        override val label: ObjectId = post.authorId,
        override val language: String = "",
        override val isDeleted: Boolean = post.deleted,
        override val viewCount: Long = post.viewCount,
        val reactions: List<FeedReactionDto> = post.reactions,
        override val reactionByMe: Reaction? = post.reactionByMe,
        override val isModerated: Boolean = post.moderated,
        override val firstTime: Instant = post.firstTime,
        override val lastTime: Instant? = post.lastTime,
    ) : FeedDto() {

        /**
         * Compares only post, toBeReviewed and showHint, so two instances built from the same post
         * that differ in an overridden member, such as language or viewCount, still compare equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FeedUserPostDto) return false

            if (post != other.post) return false
            if (toBeReviewed != other.toBeReviewed) return false
            if (showHint != other.showHint) return false

            return true
        }


        /**
         * Uses the same three fields as equals, in the same order, so equal instances hash alike.
         * For example, two wrappers of the same post and review list with showHint true give the
         * same value whatever their language.
         */
        override fun hashCode(): Int {
            var result = post.hashCode()
            result = 31 * result + toBeReviewed.hashCode()
            result = 31 * result + showHint.hashCode()

            return result
        }

        /**
         * Prints only the three core fields; the FeedDto members, whether overridden or derived
         * from post, do not appear.
         */
        override fun toString():String = "FeedUserPostDto(post=$post, toBeReviewed=$toBeReviewed, showHint=$showHint)"

        /**
         * Hand-written serializer that makes every FeedDto member optional on the wire. Elements 3
         * to 11 are written only when they differ from what the post already holds, and they are
         * rebuilt from the post when absent on input.
         */
        internal object Serializer : GeneratedSerializer<FeedUserPostDto> {
            /**
             * An element's index is the position of its element call. deserialize, serialize,
             * the seen bits and childSerializers all share that index, so inserting an element
             * shifts every later index and mask bit. The boolean marks the element optional,
             * meaning decoding tolerates its absence. The serial name "user_post" is the value the
             * "dataType" discriminator carries for this subtype.
             */
            override val descriptor = buildClassSerialDescriptor("user_post") {
                // Indices 0–2 are the only required elements; their bits 0x1, 0x2 and 0x4 add up
                // to the 0x7 mask that deserialize checks.
                element("post", childSerializers()[0].descriptor, isOptional = false)
                element("toBeReviewed", childSerializers()[1].descriptor, isOptional = false)
                element("showHint", childSerializers()[2].descriptor, isOptional = false)
                // The serial name _id carries label; when absent, its value comes from the post's
                // authorId.
                element("_id", childSerializers()[3].descriptor, isOptional = true)
                element("language", childSerializers()[4].descriptor, isOptional = true)
                element("deleted", childSerializers()[5].descriptor, isOptional = true)
                element("viewCount", childSerializers()[6].descriptor, isOptional = true)
                element("reactions", childSerializers()[7].descriptor, isOptional = true)
                element("reactionByMe", childSerializers()[8].descriptor, isOptional = true)
                element("moderated", childSerializers()[9].descriptor, isOptional = true)
                // createdAt and modifiedAt carry firstTime and lastTime; only modifiedAt has a
                // nullable child serializer, so only it accepts an explicit null.
                element("createdAt", childSerializers()[10].descriptor, isOptional = true)
                element("modifiedAt", childSerializers()[11].descriptor, isOptional = true)

                // Repeats on this subtype's descriptor the same discriminator key that FeedDto
                // declares through its annotation.
                annotations = listOf(JsonClassDiscriminator("dataType"))
            }

            /**
             * Reads elements in whatever order the decoder reports them, stores each in a local
             * and sets bit i of seen. If the decoder reports an index twice, the later value
             * overwrites the earlier one and the bit stays set.
             */
            override fun deserialize(decoder: Decoder): FeedUserPostDto {
                val input = decoder.beginStructure(descriptor)

                // Required locals start null and are trusted only after the mask check below. They
                // are non-null once their bit is set, because decodeSerializableElement returns a
                // non-null value.
                var post: UserPostDto? = null
                var toBeReviewed: List<UserPostDto>? = null
                var showHint = false

                // The initial values of these optional locals are thrown away unless the matching
                // bit is set; an absent element takes the post's value instead.
                var documentId: ObjectId? = null
                var language: String? = null
                var deleted = false
                var viewCount = 0L

                var reactions: List<FeedReactionDto> = emptyList()
                var reactionByMe: Reaction? = null

                var moderated = false
                var createdAt: Instant? = null
                var modifiedAt: Instant? = null

                // Bit i records that element i was decoded; the indices here only reach 11, so
                // every bit fits in an Int.
                var seen = 0
                while (true) {
                    // For Json, each key is matched to an index through the descriptor's serial
                    // names, so input must use _id, deleted, moderated, createdAt and modifiedAt
                    // rather than the Kotlin property names.
                    val i = input.decodeElementIndex(descriptor)
                    // Any index other than DECODE_DONE or 0–11 throws SerializationException before
                    // a bit is set.
                    when (i) {
                        CompositeDecoder.DECODE_DONE -> break
                        // The nested post is decoded whole; it is the source for every optional
                        // field that is absent below.
                        0 -> post = input.decodeSerializableElement(descriptor, 0, UserPostDto.serializer())
                        1 -> toBeReviewed = input.decodeSerializableElement(
                            descriptor, 1, ListSerializer(UserPostDto.serializer())
                        )
                        // showHint is required even though its local starts as false; that
                        // placeholder is never used, because a missing bit 0x4 fails the mask
                        // check.
                        2 -> showHint = input.decodeBooleanElement(descriptor, 2)
                        3 -> documentId = input.decodeSerializableElement(descriptor, 3, ObjectIdSerializer)
                        4 -> language = input.decodeStringElement(descriptor, 4)
                        5 -> deleted = input.decodeBooleanElement(descriptor, 5)
                        6 -> viewCount = input.decodeLongElement(descriptor, 6)
                        7 -> reactions = input.decodeSerializableElement(
                            descriptor, 7, ListSerializer(FeedReactionDto.serializer())
                        )
                        // An explicit null still sets bit 0x100, so it clears reactionByMe even
                        // when the post has a reaction; only an absent key falls back to the
                        // post's value.
                        8 -> reactionByMe = input.decodeNullableSerializableElement(
                            descriptor, 8, Reaction.serializer()
                        )
                        9 -> moderated = input.decodeBooleanElement(descriptor, 9)
                        10 -> createdAt = input.decodeSerializableElement(descriptor, 10, Instant.serializer())
                        // An explicit null here likewise sets bit 0x800 and yields a null lastTime
                        // instead of the post's.
                        11 -> modifiedAt = input.decodeNullableSerializableElement(
                            descriptor, 11, Instant.serializer()
                        )
                        else -> throw SerializationException("An unknown field for index $i")
                    }
                    // Example: input holding post, toBeReviewed, showHint and viewCount yields
                    // seen = 0x1 | 0x2 | 0x4 | 0x40 = 0x47, so only viewCount is taken from the
                    // input and the other optional fields come from the post.
                    seen = seen or (1 shl i)
                }

                // The structure is closed before the required check, so the decoder finishes the
                // object even when a required element turns out to be missing.
                input.endStructure(descriptor)
                // Passes the seen bits and the required mask so the library can name each missing
                // element from the descriptor. For example, seen = 0x5 lacks 0x2 and the error
                // reports toBeReviewed.
                if ((seen and 0x7) != 0x7) throwMissingFieldException(seen, 0x7, descriptor)
                // Bit 0x1 is set by now, so post was assigned. The same bit argument covers
                // toBeReviewed!!, and documentId!! and createdAt!! below, which are read only when
                // their own bits are set.
                val userPost = post!!
                // Fields missing from the input fall back to the values of the post
                return FeedUserPostDto(
                    post = userPost,
                    toBeReviewed = toBeReviewed!!,
                    showHint = showHint,
                    label = if ((seen and 0x8) != 0) documentId!! else userPost.authorId,
                    language = if ((seen and 0x10) != 0) language!! else "",
                    isDeleted = if ((seen and 0x20) != 0) deleted else userPost.deleted,
                    viewCount = if ((seen and 0x40) != 0) viewCount else userPost.viewCount,
                    reactions = if ((seen and 0x80) != 0) reactions else userPost.reactions,
                    reactionByMe = if ((seen and 0x100) != 0) reactionByMe else userPost.reactionByMe,
                    isModerated = if ((seen and 0x200) != 0) moderated else userPost.moderated,
                    firstTime = if ((seen and 0x400) != 0) createdAt!! else userPost.firstTime,
                    lastTime = if ((seen and 0x800) != 0) modifiedAt else userPost.lastTime,
                )
            }

            /**
             * Always writes the three required elements, then writes each optional one only when
             * the format encodes defaults or the value differs from the default that deserialize
             * would rebuild. A round trip therefore restores the same values. For example, a label
             * equal to post.authorId is omitted and decodes back as post.authorId.
             */
            override fun serialize(encoder: Encoder, value: FeedUserPostDto) =
                encoder.encodeStructure(descriptor) {
                    // The post is nested whole, which lets the decoder recompute every
                    // post-derived default from it.
                    encodeSerializableElement(descriptor, 0, UserPostDto.serializer(), value.post)
                    encodeSerializableElement(
                        descriptor, 1, ListSerializer(UserPostDto.serializer()), value.toBeReviewed
                    )
                    encodeBooleanElement(descriptor, 2, value.showHint)
                    // shouldEncodeElementDefault follows the format's setting for encoding
                    // defaults (encodeDefaults for Json); when it is true, every optional element
                    // is written whatever its value.
                    if (this.shouldEncodeElementDefault(descriptor, 3) || value.label != value.post.authorId) {
                        encodeSerializableElement(descriptor, 3, ObjectIdSerializer, value.label)
                    }
                    // The default for language is the same fixed literal as in the constructor and
                    // in deserialize, not a value taken from the post.
                    if (shouldEncodeElementDefault(descriptor, 4) || value.language != "") {
                        encodeStringElement(descriptor, 4, value.language)
                    }
                    if (shouldEncodeElementDefault(descriptor, 5) || value.isDeleted != value.post.deleted) {
                        encodeBooleanElement(descriptor, 5, value.isDeleted)
                    }
                    if (shouldEncodeElementDefault(descriptor, 6) || value.viewCount != value.post.viewCount) {
                        encodeLongElement(descriptor, 6, value.viewCount)
                    }
                    // Compares reactions with the post's list by content, so a copy with the same
                    // entries is omitted.
                    if (shouldEncodeElementDefault(descriptor, 7) || value.reactions != value.post.reactions) {
                        encodeSerializableElement(
                            descriptor,
                            7,
                            ListSerializer(FeedReactionDto.serializer()),
                            value.reactions
                        )
                    }
                    // A null reactionByMe set against a non-null post reaction is written as an
                    // explicit null, which deserialize keeps instead of falling back.
                    if (shouldEncodeElementDefault(descriptor, 8) || value.reactionByMe != value.post.reactionByMe) {
                        encodeNullableSerializableElement(descriptor, 8, Reaction.serializer(), value.reactionByMe)
                    }
                    if (shouldEncodeElementDefault(descriptor, 9) || value.isModerated != value.post.moderated) {
                        encodeBooleanElement(descriptor, 9, value.isModerated)
                    }
                    // firstTime is written only when it differs from the post's value; an omitted
                    // createdAt decodes back to post.firstTime.
                    if (shouldEncodeElementDefault(descriptor, 10) || value.firstTime != value.post.firstTime) {
                        encodeSerializableElement(descriptor, 10, Instant.serializer(), value.firstTime)
                    }
                    // A null lastTime that differs from the post's value is written as an explicit
                    // null, matching the nullable decode of index 11.
                    if (shouldEncodeElementDefault(descriptor, 11) || value.lastTime != value.post.lastTime) {
                        encodeNullableSerializableElement(
                            descriptor, 11, Instant.serializer(), value.lastTime
                        )
                    }
                }

            /**
             * Entry k is the serializer for element k. The descriptor takes its element
             * descriptors from here, so order and nullability must match both the element list and
             * the decode and encode calls. Each call builds a fresh array.
             */
            override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
                UserPostDto.serializer(),
                ListSerializer(UserPostDto.serializer()),
                Boolean.serializer(),
                ObjectIdSerializer,
                String.serializer(),
                Boolean.serializer(),
                Long.serializer(),
                ListSerializer(FeedReactionDto.serializer()),
                Reaction.serializer().nullable,
                Boolean.serializer(),
                Instant.serializer(),
                Instant.serializer().nullable,
            )
        }
    }

    /**
     * Channel poll item whose constructor matches its wire shape one to one. reactions,
     * reactionByMe and lastTime have defaults and every other property is required, and the
     * serializer enforces the same split.
     */
    @Serializable(with = PollDto.Serializer::class)
    class PollDto(
        override val label: ObjectId,
        override val channelId: ObjectId,
        override val channelInfo: ChannelInfo,
        override val language: String,
        override val isDeleted: Boolean,
        override val viewCount: Long,
        val reactions: List<FeedReactionDto> = emptyList(),
        override val reactionByMe: Reaction? = null,
        val data: FeedPollDto,
        override val isModerated: Boolean,
        override val firstTime: Instant,
        override val lastTime: Instant? = null,
    ) : ChannelDto() {

        /**
         * Compares all twelve constructor properties, including reactions and the poll data.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PollDto) return false

            return label == other.label &&
                    channelId == other.channelId &&
                    channelInfo == other.channelInfo &&
                    language == other.language &&
                    isDeleted == other.isDeleted &&
                    viewCount == other.viewCount &&
                    reactions == other.reactions &&
                    reactionByMe == other.reactionByMe &&
                    data == other.data &&
                    isModerated == other.isModerated &&
                    firstTime == other.firstTime &&
                    lastTime == other.lastTime
        }


        /**
         * Folds the same twelve fields with the multiplier 31, hashing a null reactionByMe or
         * lastTime as 0, so it stays consistent with equals.
         */
        override fun hashCode(): Int {
            var result = label.hashCode()
            result = 31 * result + channelId.hashCode()
            result = 31 * result + channelInfo.hashCode()
            result = 31 * result + language.hashCode()
            result = 31 * result + isDeleted.hashCode()
            result = 31 * result + viewCount.hashCode()
            result = 31 * result + reactions.hashCode()
            result = 31 * result + (reactionByMe?.hashCode() ?: 0)
            result = 31 * result + data.hashCode()
            result = 31 * result + isModerated.hashCode()
            result = 31 * result + firstTime.hashCode()
            result = 31 * result + (lastTime?.hashCode() ?: 0)

            return result
        }

        /**
         * Labels fields with their serial names (_id, deleted, moderated, createdAt, modifiedAt)
         * rather than the Kotlin property names.
         */
        override fun toString():String =
            "PollDto(_id=$label, channelId=$channelId, channelInfo=$channelInfo, language=$language, " +
            "deleted=$isDeleted, viewCount=$viewCount, reactions=$reactions, reactionByMe=$reactionByMe, " +
            "data=$data, moderated=$isModerated, createdAt=$firstTime, modifiedAt=$lastTime)"


        /**
         * Serializer for the "poll" discriminator value; indices 0–11 are shared by the
         * descriptor, childSerializers, deserialize and serialize.
         */
        internal object Serializer : GeneratedSerializer<PollDto> {
            override val descriptor = buildClassSerialDescriptor("poll") {
                // The elements marked non-optional are exactly the bits of the 0x73f mask: indices
                // 0–5, 8, 9 and 10.
                element("_id", childSerializers()[0].descriptor, isOptional = false)
                element("channelId", childSerializers()[1].descriptor, isOptional = false)
                element("channelInfo", childSerializers()[2].descriptor, isOptional = false)
                element("language", childSerializers()[3].descriptor, isOptional = false)
                element("deleted", childSerializers()[4].descriptor, isOptional = false)
                element("viewCount", childSerializers()[5].descriptor, isOptional = false)
                // reactions, reactionByMe and modifiedAt are the optional elements; deserialize
                // falls back to their constructor defaults (empty list, null, null).
                element("reactions", childSerializers()[6].descriptor, isOptional = true)
                element("reactionByMe", childSerializers()[7].descriptor, isOptional = true)
                element("data", childSerializers()[8].descriptor, isOptional = false)
                element("moderated", childSerializers()[9].descriptor, isOptional = false)
                element("createdAt", childSerializers()[10].descriptor, isOptional = false)
                element("modifiedAt", childSerializers()[11].descriptor, isOptional = true)

                annotations = listOf(JsonClassDiscriminator("dataType"))
            }

            /**
             * Decodes into locals and a seen bitmask, then rejects the object if any required
             * index is unset. The false and 0L placeholders for deleted, viewCount and moderated
             * therefore never reach the result unread.
             */
            override fun deserialize(decoder: Decoder): PollDto {
                val input = decoder.beginStructure(descriptor)

                var documentId: ObjectId? = null
                var channelId: ObjectId? = null
                var channelInfo: ChannelInfo? = null
                var language: String? = null
                var deleted = false
                var viewCount = 0L
                var reactions: List<FeedReactionDto> = emptyList()
                var reactionByMe: Reaction? = null
                var data: FeedPollDto? = null
                var moderated = false
                var createdAt: Instant? = null
                var modifiedAt: Instant? = null

                var seen = 0
                while (true) {
                    val i = input.decodeElementIndex(descriptor)
                    when (i) {
                        CompositeDecoder.DECODE_DONE -> break
                        0 -> documentId = input.decodeSerializableElement(descriptor, 0, ObjectIdSerializer)
                        1 -> channelId = input.decodeSerializableElement(descriptor, 1, ObjectIdSerializer)
                        2 -> channelInfo = input.decodeSerializableElement(
                            descriptor, 2, ChannelInfo.serializer()
                        )
                        3 -> language = input.decodeStringElement(descriptor, 3)
                        4 -> deleted = input.decodeBooleanElement(descriptor, 4)
                        5 -> viewCount = input.decodeLongElement(descriptor, 5)
                        6 -> reactions = input.decodeSerializableElement(
                            descriptor, 6, ListSerializer(FeedReactionDto.serializer())
                        )
                        7 -> reactionByMe = input.decodeNullableSerializableElement(
                            descriptor, 7, Reaction.serializer()
                        )
                        8 -> data = input.decodeSerializableElement(
                            descriptor, 8, FeedPollDto.serializer()
                        )
                        9 -> moderated = input.decodeBooleanElement(descriptor, 9)
                        10 -> createdAt = input.decodeSerializableElement(descriptor, 10, Instant.serializer())
                        11 -> modifiedAt = input.decodeNullableSerializableElement(
                            descriptor, 11, Instant.serializer()
                        )
                        else -> throw SerializationException("An unknown field for index $i")
                    }
                    // Example: input with every element except reactions, reactionByMe and
                    // modifiedAt gives seen = 0x73f, exactly the required mask.
                    seen = seen or (1 shl i)
                }

                input.endStructure(descriptor)
                // 0x73f = 0x3f (indices 0–5) | 0x100 (data) | 0x200 (moderated) | 0x400
                // (createdAt). A missing createdAt leaves at most 0x33f of those bits set and
                // throws.
                if ((seen and 0x73f) != 0x73f) throwMissingFieldException(seen, 0x73f, descriptor)
                // Each !! is on a required element whose bit was checked above. The optional
                // locals still hold their initial values, which equal the constructor defaults.
                return PollDto(
                    label = documentId!!,
                    channelId = channelId!!,
                    channelInfo = channelInfo!!,
                    language = language!!,
                    isDeleted = deleted,
                    viewCount = viewCount,
                    reactions = reactions,
                    reactionByMe = reactionByMe,
                    data = data!!,
                    isModerated = moderated,
                    firstTime = createdAt!!,
                    lastTime = modifiedAt,
                )
            }

            /**
             * Writes the required elements unconditionally in index order and skips an optional
             * one that equals its constructor default, unless the format encodes defaults.
             */
            override fun serialize(encoder: Encoder, value: PollDto) = encoder.encodeStructure(descriptor) {
                encodeSerializableElement(descriptor, 0, ObjectIdSerializer, value.label)
                encodeSerializableElement(descriptor, 1, ObjectIdSerializer, value.channelId)
                encodeSerializableElement(
                    descriptor, 2, ChannelInfo.serializer(), value.channelInfo
                )
                encodeStringElement(descriptor, 3, value.language)
                encodeBooleanElement(descriptor, 4, value.isDeleted)
                encodeLongElement(descriptor, 5, value.viewCount)
                // Compares by list content, so any empty list is omitted, not just one particular
                // instance.
                if (shouldEncodeElementDefault(descriptor, 6) || value.reactions != emptyList<FeedReactionDto>()) {
                    encodeSerializableElement(
                        descriptor, 6, ListSerializer(FeedReactionDto.serializer()), value.reactions
                    )
                }
                // An omitted reactionByMe decodes back to null, so skipping a null loses nothing
                // on a round trip.
                if (shouldEncodeElementDefault(descriptor, 7) || value.reactionByMe != null) {
                    encodeNullableSerializableElement(descriptor, 7, Reaction.serializer(), value.reactionByMe)
                }
                encodeSerializableElement(descriptor, 8, FeedPollDto.serializer(), value.data)
                encodeBooleanElement(descriptor, 9, value.isModerated)
                encodeSerializableElement(descriptor, 10, Instant.serializer(), value.firstTime)
                // Same rule for modifiedAt: only a non-null lastTime is written unless defaults
                // are encoded.
                if (shouldEncodeElementDefault(descriptor, 11) || value.lastTime != null) {
                    encodeNullableSerializableElement(descriptor, 11, Instant.serializer(), value.lastTime)
                }
            }

            /**
             * Positions 7 and 11 are nullable to match the decodeNullableSerializableElement and
             * encodeNullableSerializableElement calls for reactionByMe and modifiedAt.
             */
            override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
                ObjectIdSerializer,
                ObjectIdSerializer,
                ChannelInfo.serializer(),
                String.serializer(),
                Boolean.serializer(),
                Long.serializer(),
                ListSerializer(FeedReactionDto.serializer()),
                Reaction.serializer().nullable,
                FeedPollDto.serializer(),
                Boolean.serializer(),
                Instant.serializer(),
                Instant.serializer().nullable,
            )
        }
    }

    /**
     * Channel document item laid out like PollDto, except for a FeedDocumentDto payload and an
     * isAd flag at index 9. The flag pushes moderated, createdAt and modifiedAt to indices 10–12.
     */
    @Serializable(with = DocumentDto.Serializer::class)
    class DocumentDto(
        override val label: ObjectId,
        override val channelId: ObjectId,
        override val channelInfo: ChannelInfo,
        override val language: String,
        override val isDeleted: Boolean,
        override val viewCount: Long,
        val reactions: List<FeedReactionDto> = emptyList(),
        override val reactionByMe: Reaction? = null,
        val data: FeedDocumentDto,
        val isAd: Boolean = false,
        override val isModerated: Boolean,
        override val firstTime: Instant,
        override val lastTime: Instant? = null,
    ) : ChannelDto() {

        /**
         * Compares all thirteen constructor properties, isAd included.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DocumentDto) return false

            return label == other.label &&
                    channelId == other.channelId &&
                    channelInfo == other.channelInfo &&
                    language == other.language &&
                    isDeleted == other.isDeleted &&
                    viewCount == other.viewCount &&
                    reactions == other.reactions &&
                    reactionByMe == other.reactionByMe &&
                    data == other.data &&
                    isAd == other.isAd &&
                    isModerated == other.isModerated &&
                    firstTime == other.firstTime &&
                    lastTime == other.lastTime
        }


        /**
         * Uses the same thirteen fields as equals, hashing null values as 0.
         */
        override fun hashCode(): Int {
            var result = label.hashCode()
            result = 31 * result + channelId.hashCode()
            result = 31 * result + channelInfo.hashCode()
            result = 31 * result + language.hashCode()
            result = 31 * result + isDeleted.hashCode()
            result = 31 * result + viewCount.hashCode()
            result = 31 * result + reactions.hashCode()
            result = 31 * result + (reactionByMe?.hashCode() ?: 0)
            result = 31 * result + data.hashCode()
            result = 31 * result + isAd.hashCode()
            result = 31 * result + isModerated.hashCode()
            result = 31 * result + firstTime.hashCode()
            result = 31 * result + (lastTime?.hashCode() ?: 0)

            return result
        }

        override fun toString():String =
            "DocumentDto(_id=$label, channelId=$channelId, channelInfo=$channelInfo, language=$language, " +
            "deleted=$isDeleted, viewCount=$viewCount, reactions=$reactions, reactionByMe=$reactionByMe, data=$data, " +
            "isAd=$isAd, moderated=$isModerated, createdAt=$firstTime, modifiedAt=$lastTime)"


        /**
         * Serializer for the "document" discriminator value; its indices run 0–12.
         */
        internal object Serializer : GeneratedSerializer<DocumentDto> {
            override val descriptor = buildClassSerialDescriptor("document") {
                element("_id", childSerializers()[0].descriptor, isOptional = false)
                element("channelId", childSerializers()[1].descriptor, isOptional = false)
                element("channelInfo", childSerializers()[2].descriptor, isOptional = false)
                element("language", childSerializers()[3].descriptor, isOptional = false)
                element("deleted", childSerializers()[4].descriptor, isOptional = false)
                element("viewCount", childSerializers()[5].descriptor, isOptional = false)
                element("reactions", childSerializers()[6].descriptor, isOptional = true)
                element("reactionByMe", childSerializers()[7].descriptor, isOptional = true)
                element("data", childSerializers()[8].descriptor, isOptional = false)
                // isAd is optional and defaults to false on both sides; because it sits at index
                // 9, bit 0x200 is absent from the required mask.
                element("isAd", childSerializers()[9].descriptor, isOptional = true)
                element("moderated", childSerializers()[10].descriptor, isOptional = false)
                element("createdAt", childSerializers()[11].descriptor, isOptional = false)
                element("modifiedAt", childSerializers()[12].descriptor, isOptional = true)

                annotations = listOf(JsonClassDiscriminator("dataType"))
            }

            /**
             * Same decode loop as PollDto's, extended to index 12; the highest bit used is 1 shl
             * 12 = 0x1000.
             */
            override fun deserialize(decoder: Decoder): DocumentDto {
                val input = decoder.beginStructure(descriptor)

                var documentId: ObjectId? = null
                var channelId: ObjectId? = null
                var channelInfo: ChannelInfo? = null
                var language: String? = null
                var deleted = false
                var viewCount = 0L
                var reactions: List<FeedReactionDto> = emptyList()
                var reactionByMe: Reaction? = null
                var data: FeedDocumentDto? = null
                var isAd = false
                var moderated = false
                var createdAt: Instant? = null
                var modifiedAt: Instant? = null

                var seen = 0
                while (true) {
                    val i = input.decodeElementIndex(descriptor)
                    when (i) {
                        CompositeDecoder.DECODE_DONE -> break
                        0 -> documentId = input.decodeSerializableElement(descriptor, 0, ObjectIdSerializer)
                        1 -> channelId = input.decodeSerializableElement(descriptor, 1, ObjectIdSerializer)
                        2 -> channelInfo = input.decodeSerializableElement(
                            descriptor, 2, ChannelInfo.serializer()
                        )
                        3 -> language = input.decodeStringElement(descriptor, 3)
                        4 -> deleted = input.decodeBooleanElement(descriptor, 4)
                        5 -> viewCount = input.decodeLongElement(descriptor, 5)
                        6 -> reactions = input.decodeSerializableElement(
                            descriptor, 6, ListSerializer(FeedReactionDto.serializer())
                        )
                        7 -> reactionByMe = input.decodeNullableSerializableElement(
                            descriptor, 7, Reaction.serializer()
                        )
                        8 -> data = input.decodeSerializableElement(
                            descriptor, 8, FeedDocumentDto.serializer()
                        )
                        // An explicit false and an absent key both yield false.
                        9 -> isAd = input.decodeBooleanElement(descriptor, 9)
                        10 -> moderated = input.decodeBooleanElement(descriptor, 10)
                        11 -> createdAt = input.decodeSerializableElement(descriptor, 11, Instant.serializer())
                        12 -> modifiedAt = input.decodeNullableSerializableElement(
                            descriptor, 12, Instant.serializer()
                        )
                        else -> throw SerializationException("An unknown field for index $i")
                    }
                    seen = seen or (1 shl i)
                }

                input.endStructure(descriptor)
                // 0xd3f = 0x3f (indices 0–5) | 0x100 (data) | 0x400 (moderated) | 0x800
                // (createdAt). For example, input missing only data gives 0xc3f on those bits,
                // which differs from 0xd3f and throws.
                if ((seen and 0xd3f) != 0xd3f) throwMissingFieldException(seen, 0xd3f, descriptor)
                return DocumentDto(
                    label = documentId!!,
                    channelId = channelId!!,
                    channelInfo = channelInfo!!,
                    language = language!!,
                    isDeleted = deleted,
                    viewCount = viewCount,
                    reactions = reactions,
                    reactionByMe = reactionByMe,
                    data = data!!,
                    isAd = isAd,
                    isModerated = moderated,
                    firstTime = createdAt!!,
                    lastTime = modifiedAt,
                )
            }

            /**
             * Required elements are always written. Optional ones are skipped when they equal the
             * constructor defaults, unless the format encodes defaults.
             */
            override fun serialize(encoder: Encoder, value: DocumentDto) = encoder.encodeStructure(descriptor) {
                encodeSerializableElement(descriptor, 0, ObjectIdSerializer, value.label)
                encodeSerializableElement(descriptor, 1, ObjectIdSerializer, value.channelId)
                encodeSerializableElement(
                    descriptor, 2, ChannelInfo.serializer(), value.channelInfo
                )
                encodeStringElement(descriptor, 3, value.language)
                encodeBooleanElement(descriptor, 4, value.isDeleted)
                encodeLongElement(descriptor, 5, value.viewCount)
                if (shouldEncodeElementDefault(descriptor, 6) || value.reactions != emptyList<FeedReactionDto>()) {
                    encodeSerializableElement(
                        descriptor, 6, ListSerializer(FeedReactionDto.serializer()), value.reactions
                    )
                }
                if (shouldEncodeElementDefault(descriptor, 7) || value.reactionByMe != null) {
                    encodeNullableSerializableElement(descriptor, 7, Reaction.serializer(), value.reactionByMe)
                }
                encodeSerializableElement(descriptor, 8, FeedDocumentDto.serializer(), value.data)
                // isAd is written only when true or when defaults are encoded, so an ordinary
                // document carries no isAd key.
                if (shouldEncodeElementDefault(descriptor, 9) || value.isAd) {
                    encodeBooleanElement(descriptor, 9, value.isAd)
                }
                encodeBooleanElement(descriptor, 10, value.isModerated)
                encodeSerializableElement(descriptor, 11, Instant.serializer(), value.firstTime)
                if (shouldEncodeElementDefault(descriptor, 12) || value.lastTime != null) {
                    encodeNullableSerializableElement(descriptor, 12, Instant.serializer(), value.lastTime)
                }
            }

            /**
             * Index 9 (isAd) and index 10 (moderated) both use Boolean.serializer(), so swapping
             * them would still compile; the order has to be kept by hand.
             */
            override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
                ObjectIdSerializer,
                ObjectIdSerializer,
                ChannelInfo.serializer(),
                String.serializer(),
                Boolean.serializer(),
                Long.serializer(),
                ListSerializer(FeedReactionDto.serializer()),
                Reaction.serializer().nullable,
                FeedDocumentDto.serializer(),
                Boolean.serializer(),
                Boolean.serializer(),
                Instant.serializer(),
                Instant.serializer().nullable,
            )
        }
    }


    /**
     * Channel question item whose constructor supplies defaults for language, isDeleted (false),
     * isModerated (true), reactions, reactionByMe and lastTime. The serializer treats exactly
     * those six as optional.
     */
    @Serializable(with = QuestionDto.Serializer::class)
    class QuestionDto(
        override val label: ObjectId,
        override val channelId: ObjectId,
        override val channelInfo: ChannelInfo,
        override val language: String = "uz",
        override val isDeleted: Boolean = false,
        override val viewCount: Long,
        val reactions: List<FeedReactionDto> = emptyList(),
        override val reactionByMe: Reaction? = null,
        val data: FeedQuestionDto,
        override val isModerated: Boolean = true,
        override val firstTime: Instant,
        override val lastTime: Instant? = null,
    ) : ChannelDto() {

        /**
         * Compares all twelve constructor properties, including the question data.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is QuestionDto) return false

            return label == other.label &&
                    channelId == other.channelId &&
                    channelInfo == other.channelInfo &&
                    language == other.language &&
                    isDeleted == other.isDeleted &&
                    viewCount == other.viewCount &&
                    reactions == other.reactions &&
                    reactionByMe == other.reactionByMe &&
                    data == other.data &&
                    isModerated == other.isModerated &&
                    firstTime == other.firstTime &&
                    lastTime == other.lastTime
        }


        /**
         * Folds the same twelve fields as equals with the multiplier 31; null members hash as 0.
         */
        override fun hashCode(): Int {
            var result = label.hashCode()
            result = 31 * result + channelId.hashCode()
            result = 31 * result + channelInfo.hashCode()
            result = 31 * result + language.hashCode()
            result = 31 * result + isDeleted.hashCode()
            result = 31 * result + viewCount.hashCode()
            result = 31 * result + reactions.hashCode()
            result = 31 * result + (reactionByMe?.hashCode() ?: 0)
            result = 31 * result + data.hashCode()
            result = 31 * result + isModerated.hashCode()
            result = 31 * result + firstTime.hashCode()
            result = 31 * result + (lastTime?.hashCode() ?: 0)

            return result
        }

        override fun toString():String =
            "QuestionDto(_id=$label, channelId=$channelId, channelInfo=$channelInfo, language=$language, " +
            "deleted=$isDeleted, viewCount=$viewCount, reactions=$reactions, reactionByMe=$reactionByMe, " +
            "data=$data, moderated=$isModerated, createdAt=$firstTime, modifiedAt=$lastTime)"


        /**
         * Serializer for the "question" discriminator value; its indices 0–11 line up with
         * PollDto's.
         */
        internal object Serializer : GeneratedSerializer<QuestionDto> {
            override val descriptor = buildClassSerialDescriptor("question") {
                element("_id", childSerializers()[0].descriptor, isOptional = false)
                element("channelId", childSerializers()[1].descriptor, isOptional = false)
                element("channelInfo", childSerializers()[2].descriptor, isOptional = false)
                // Unlike PollDto, language and deleted are optional here, so bits 0x8 and 0x10
                // drop out of the required mask.
                element("language", childSerializers()[3].descriptor, isOptional = true)
                element("deleted", childSerializers()[4].descriptor, isOptional = true)
                element("viewCount", childSerializers()[5].descriptor, isOptional = false)
                element("reactions", childSerializers()[6].descriptor, isOptional = true)
                element("reactionByMe", childSerializers()[7].descriptor, isOptional = true)
                element("data", childSerializers()[8].descriptor, isOptional = false)
                // moderated is optional here, and its default is true, unlike the other subtypes.
                element("moderated", childSerializers()[9].descriptor, isOptional = true)
                element("createdAt", childSerializers()[10].descriptor, isOptional = false)
                element("modifiedAt", childSerializers()[11].descriptor, isOptional = true)

                annotations = listOf(JsonClassDiscriminator("dataType"))
            }

            /**
             * Optional locals start at the constructor defaults, so an absent key needs no bit
             * test when the result is built.
             */
            override fun deserialize(decoder: Decoder): QuestionDto {
                val input = decoder.beginStructure(descriptor)

                var documentId: ObjectId? = null
                var channelId: ObjectId? = null
                var channelInfo: ChannelInfo? = null
                // Starts at the same literal as the constructor default, so language needs no !!
                // below.
                var language = "uz"
                var deleted = false
                var viewCount = 0L
                var reactions: List<FeedReactionDto> = emptyList()
                var reactionByMe: Reaction? = null
                var data: FeedQuestionDto? = null
                // Starts at true so that an absent moderated key yields the constructor default.
                var moderated = true
                var createdAt: Instant? = null
                var modifiedAt: Instant? = null

                var seen = 0
                while (true) {
                    val i = input.decodeElementIndex(descriptor)
                    when (i) {
                        CompositeDecoder.DECODE_DONE -> break
                        0 -> documentId = input.decodeSerializableElement(descriptor, 0, ObjectIdSerializer)
                        1 -> channelId = input.decodeSerializableElement(descriptor, 1, ObjectIdSerializer)
                        2 -> channelInfo = input.decodeSerializableElement(
                            descriptor, 2, ChannelInfo.serializer()
                        )
                        3 -> language = input.decodeStringElement(descriptor, 3)
                        4 -> deleted = input.decodeBooleanElement(descriptor, 4)
                        5 -> viewCount = input.decodeLongElement(descriptor, 5)
                        6 -> reactions = input.decodeSerializableElement(
                            descriptor, 6, ListSerializer(FeedReactionDto.serializer())
                        )
                        7 -> reactionByMe = input.decodeNullableSerializableElement(
                            descriptor, 7, Reaction.serializer()
                        )
                        8 -> data = input.decodeSerializableElement(
                            descriptor, 8, FeedQuestionDto.serializer()
                        )
                        9 -> moderated = input.decodeBooleanElement(descriptor, 9)
                        10 -> createdAt = input.decodeSerializableElement(descriptor, 10, Instant.serializer())
                        11 -> modifiedAt = input.decodeNullableSerializableElement(
                            descriptor, 11, Instant.serializer()
                        )
                        else -> throw SerializationException("An unknown field for index $i")
                    }
                    seen = seen or (1 shl i)
                }

                input.endStructure(descriptor)
                // 0x527 = 0x7 (indices 0–2) | 0x20 (viewCount) | 0x100 (data) | 0x400 (createdAt).
                // For example, omitting viewCount leaves bit 0x20 unset and throws.
                if ((seen and 0x527) != 0x527) throwMissingFieldException(seen, 0x527, descriptor)
                return QuestionDto(
                    label = documentId!!,
                    channelId = channelId!!,
                    channelInfo = channelInfo!!,
                    language = language,
                    isDeleted = deleted,
                    viewCount = viewCount,
                    reactions = reactions,
                    reactionByMe = reactionByMe,
                    data = data!!,
                    isModerated = moderated,
                    firstTime = createdAt!!,
                    lastTime = modifiedAt,
                )
            }

            /**
             * Each optional element is skipped when it equals the constructor default that
             * deserialize would restore.
             */
            override fun serialize(encoder: Encoder, value: QuestionDto) = encoder.encodeStructure(descriptor) {
                encodeSerializableElement(descriptor, 0, ObjectIdSerializer, value.label)
                encodeSerializableElement(descriptor, 1, ObjectIdSerializer, value.channelId)
                encodeSerializableElement(
                    descriptor, 2, ChannelInfo.serializer(), value.channelInfo
                )
                // Written only when language differs from "uz", because an absent key decodes back
                // to "uz".
                if (shouldEncodeElementDefault(descriptor, 3) || value.language != "uz") {
                    encodeStringElement(descriptor, 3, value.language)
                }
                // Only true is written, since an absent key decodes to false.
                if (shouldEncodeElementDefault(descriptor, 4) || value.isDeleted) {
                    encodeBooleanElement(descriptor, 4, value.isDeleted)
                }
                encodeLongElement(descriptor, 5, value.viewCount)
                if (shouldEncodeElementDefault(descriptor, 6) || value.reactions != emptyList<FeedReactionDto>()) {
                    encodeSerializableElement(
                        descriptor, 6, ListSerializer(FeedReactionDto.serializer()), value.reactions
                    )
                }
                if (shouldEncodeElementDefault(descriptor, 7) || value.reactionByMe != null) {
                    encodeNullableSerializableElement(descriptor, 7, Reaction.serializer(), value.reactionByMe)
                }
                encodeSerializableElement(descriptor, 8, FeedQuestionDto.serializer(), value.data)
                // Only false is written, because an absent key decodes to true.
                if (shouldEncodeElementDefault(descriptor, 9) || !value.isModerated) {
                    encodeBooleanElement(descriptor, 9, value.isModerated)
                }
                encodeSerializableElement(descriptor, 10, Instant.serializer(), value.firstTime)
                if (shouldEncodeElementDefault(descriptor, 11) || value.lastTime != null) {
                    encodeNullableSerializableElement(descriptor, 11, Instant.serializer(), value.lastTime)
                }
            }

            /**
             * Indices 3 and 4 use String and Boolean serializers, matching decodeStringElement and
             * decodeBooleanElement for language and deleted.
             */
            override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
                ObjectIdSerializer,
                ObjectIdSerializer,
                ChannelInfo.serializer(),
                String.serializer(),
                Boolean.serializer(),
                Long.serializer(),
                ListSerializer(FeedReactionDto.serializer()),
                Reaction.serializer().nullable,
                FeedQuestionDto.serializer(),
                Boolean.serializer(),
                Instant.serializer(),
                Instant.serializer().nullable,
            )
        }
    }


    /**
     * Photo ad item that carries companyName, companyPhoto and an AdPeriod instead of channel
     * fields. viewCount, reactions, reactionByMe and lastTime have defaults, and every other
     * property is required.
     */
    @Serializable(with = PhotoAdDto.Serializer::class)
    class PhotoAdDto(
        override val label: ObjectId,
        val companyName: String,
        val companyPhoto: ObjectId,
        val period: AdPeriod,

        override val language: String,
        override val isDeleted: Boolean,
        val data: PhotoAdDataContent,

        override val viewCount: Long = 0L,
        val reactions: List<FeedReactionDto> = emptyList(),
        override val reactionByMe: Reaction? = null,
        override val isModerated: Boolean,
        override val firstTime: Instant,
        override val lastTime: Instant? = null,
    ) : AdDto() {

        /**
         * Compares all thirteen constructor properties, including period and the ad data.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PhotoAdDto) return false

            return label == other.label &&
                    companyName == other.companyName &&
                    companyPhoto == other.companyPhoto &&
                    period == other.period &&
                    language == other.language &&
                    isDeleted == other.isDeleted &&
                    data == other.data &&
                    viewCount == other.viewCount &&
                    reactions == other.reactions &&
                    reactionByMe == other.reactionByMe &&
                    isModerated == other.isModerated &&
                    firstTime == other.firstTime &&
                    lastTime == other.lastTime
        }


        /**
         * Folds the same thirteen fields as equals with the multiplier 31, hashing nulls as 0.
         */
        override fun hashCode(): Int {
            var result = label.hashCode()
            result = 31 * result + companyName.hashCode()
            result = 31 * result + companyPhoto.hashCode()
            result = 31 * result + period.hashCode()
            result = 31 * result + language.hashCode()
            result = 31 * result + isDeleted.hashCode()
            result = 31 * result + data.hashCode()
            result = 31 * result + viewCount.hashCode()
            result = 31 * result + reactions.hashCode()
            result = 31 * result + (reactionByMe?.hashCode() ?: 0)
            result = 31 * result + isModerated.hashCode()
            result = 31 * result + firstTime.hashCode()
            result = 31 * result + (lastTime?.hashCode() ?: 0)

            return result
        }

        override fun toString():String =
            "PhotoAdDto(_id=$label, companyName=$companyName, companyPhoto=$companyPhoto, period=$period, " +
            "language=$language, deleted=$isDeleted, data=$data, viewCount=$viewCount, reactions=$reactions, " +
            "reactionByMe=$reactionByMe, moderated=$isModerated, createdAt=$firstTime, modifiedAt=$lastTime)"


        /**
         * Serializer for the "ad_photo" discriminator value. Its element order differs from the
         * channel subtypes: data sits at index 6 and viewCount at optional index 7.
         */
        internal object Serializer : GeneratedSerializer<PhotoAdDto> {
            override val descriptor = buildClassSerialDescriptor("ad_photo") {
                element("_id", childSerializers()[0].descriptor, isOptional = false)
                element("companyName", childSerializers()[1].descriptor, isOptional = false)
                element("companyPhoto", childSerializers()[2].descriptor, isOptional = false)
                element("period", childSerializers()[3].descriptor, isOptional = false)
                element("language", childSerializers()[4].descriptor, isOptional = false)
                element("deleted", childSerializers()[5].descriptor, isOptional = false)
                element("data", childSerializers()[6].descriptor, isOptional = false)
                // viewCount is optional here with a default of 0L, unlike the channel subtypes,
                // where it is required.
                element("viewCount", childSerializers()[7].descriptor, isOptional = true)
                element("reactions", childSerializers()[8].descriptor, isOptional = true)
                element("reactionByMe", childSerializers()[9].descriptor, isOptional = true)
                element("moderated", childSerializers()[10].descriptor, isOptional = false)
                element("createdAt", childSerializers()[11].descriptor, isOptional = false)
                element("modifiedAt", childSerializers()[12].descriptor, isOptional = true)

                annotations = listOf(JsonClassDiscriminator("dataType"))
            }

            /**
             * Same decode loop over indices 0–12; viewCount's 0L placeholder equals the
             * constructor default, so it is used as is when the key is absent.
             */
            override fun deserialize(decoder: Decoder): PhotoAdDto {
                val input = decoder.beginStructure(descriptor)

                var documentId: ObjectId? = null
                var companyName: String? = null
                var companyPhoto: ObjectId? = null
                var period: AdPeriod? = null
                var language: String? = null
                var deleted = false
                var data: PhotoAdDataContent? = null
                var viewCount = 0L
                var reactions: List<FeedReactionDto> = emptyList()
                var reactionByMe: Reaction? = null
                var moderated = false
                var createdAt: Instant? = null
                var modifiedAt: Instant? = null

                var seen = 0
                while (true) {
                    val i = input.decodeElementIndex(descriptor)
                    when (i) {
                        CompositeDecoder.DECODE_DONE -> break
                        0 -> documentId = input.decodeSerializableElement(descriptor, 0, ObjectIdSerializer)
                        1 -> companyName = input.decodeStringElement(descriptor, 1)
                        2 -> companyPhoto = input.decodeSerializableElement(descriptor, 2, ObjectIdSerializer)
                        3 -> period = input.decodeSerializableElement(descriptor, 3, AdPeriod.serializer())
                        4 -> language = input.decodeStringElement(descriptor, 4)
                        5 -> deleted = input.decodeBooleanElement(descriptor, 5)
                        6 -> data = input.decodeSerializableElement(
                            descriptor, 6, PhotoAdDataContent.serializer()
                        )
                        7 -> viewCount = input.decodeLongElement(descriptor, 7)
                        8 -> reactions = input.decodeSerializableElement(
                            descriptor, 8, ListSerializer(FeedReactionDto.serializer())
                        )
                        9 -> reactionByMe = input.decodeNullableSerializableElement(
                            descriptor, 9, Reaction.serializer()
                        )
                        10 -> moderated = input.decodeBooleanElement(descriptor, 10)
                        11 -> createdAt = input.decodeSerializableElement(descriptor, 11, Instant.serializer())
                        12 -> modifiedAt = input.decodeNullableSerializableElement(
                            descriptor, 12, Instant.serializer()
                        )
                        else -> throw SerializationException("An unknown field for index $i")
                    }
                    seen = seen or (1 shl i)
                }

                input.endStructure(descriptor)
                // 0xc7f = 0x7f (indices 0–6) | 0x400 (moderated) | 0x800 (createdAt). For example,
                // input lacking period has at most 0xc77 of those bits and throws.
                if ((seen and 0xc7f) != 0xc7f) throwMissingFieldException(seen, 0xc7f, descriptor)
                return PhotoAdDto(
                    label = documentId!!,
                    companyName = companyName!!,
                    companyPhoto = companyPhoto!!,
                    period = period!!,
                    language = language!!,
                    isDeleted = deleted,
                    data = data!!,
                    viewCount = viewCount,
                    reactions = reactions,
                    reactionByMe = reactionByMe,
                    isModerated = moderated,
                    firstTime = createdAt!!,
                    lastTime = modifiedAt,
                )
            }

            /**
             * Required elements 0–6, 10 and 11 are always written; the others are skipped when
             * they equal the constructor defaults.
             */
            override fun serialize(encoder: Encoder, value: PhotoAdDto) = encoder.encodeStructure(descriptor) {
                encodeSerializableElement(descriptor, 0, ObjectIdSerializer, value.label)
                encodeStringElement(descriptor, 1, value.companyName)
                encodeSerializableElement(descriptor, 2, ObjectIdSerializer, value.companyPhoto)
                encodeSerializableElement(descriptor, 3, AdPeriod.serializer(), value.period)
                encodeStringElement(descriptor, 4, value.language)
                encodeBooleanElement(descriptor, 5, value.isDeleted)
                encodeSerializableElement(
                    descriptor, 6, PhotoAdDataContent.serializer(), value.data
                )
                // A zero count is omitted and decodes back to 0L.
                if (shouldEncodeElementDefault(descriptor, 7) || value.viewCount != 0L) {
                    encodeLongElement(descriptor, 7, value.viewCount)
                }
                if (shouldEncodeElementDefault(descriptor, 8) || value.reactions != emptyList<FeedReactionDto>()) {
                    encodeSerializableElement(
                        descriptor, 8, ListSerializer(FeedReactionDto.serializer()), value.reactions
                    )
                }
                if (shouldEncodeElementDefault(descriptor, 9) || value.reactionByMe != null) {
                    encodeNullableSerializableElement(descriptor, 9, Reaction.serializer(), value.reactionByMe)
                }
                encodeBooleanElement(descriptor, 10, value.isModerated)
                encodeSerializableElement(descriptor, 11, Instant.serializer(), value.firstTime)
                if (shouldEncodeElementDefault(descriptor, 12) || value.lastTime != null) {
                    encodeNullableSerializableElement(descriptor, 12, Instant.serializer(), value.lastTime)
                }
            }

            /**
             * Indices 0 and 2 both use ObjectIdSerializer, and indices 1 and 4 both use
             * String.serializer(), so a wrong reorder here would still compile.
             */
            override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
                ObjectIdSerializer,
                String.serializer(),
                ObjectIdSerializer,
                AdPeriod.serializer(),
                String.serializer(),
                Boolean.serializer(),
                PhotoAdDataContent.serializer(),
                Long.serializer(),
                ListSerializer(FeedReactionDto.serializer()),
                Reaction.serializer().nullable,
                Boolean.serializer(),
                Instant.serializer(),
                Instant.serializer().nullable,
            )
        }
    }
}
