/*
 * Converts GreetingTextDto to and from kotlinx.serialization formats through an explicit
 * serializer, and gives the class value equality, hashing and a readable string.
 * Serializer.descriptor lists eleven elements in a fixed index order. deserialize reads those
 * elements either in sequence or by index, recording which ones arrived in a bit mask, while
 * serialize hands off to writeSelf, which writes them in the same order. The companion's
 * childSerializers array is shared by both directions and supplies the list serializer for
 * entities and TextLayoutSerializer for textType at indices 2 and 5. The file-level opt-in is
 * needed because the serializer uses the library's internal APIs.
 */
@file:OptIn(InternalSerializationApi::class)

package alredor.api.main.greeting

import kotlinx.datetime.Instant
import kotlinx.datetime.serializers.InstantIso8601Serializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import alredor.api.main.feed.TextContentEntity
import alredor.core.Language
import alredor.core.ObjectId
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import app.settings.ObjectIdSerializer
import app.settings.TextLayout
import app.settings.TimesProvider

/**
 * id, createdAt and modifiedAt are private, so other code reaches them only through the
 * TimesProvider members label, firstTime and lastTime, which writeSelf also uses to encode them.
 */
@Serializable(with = GreetingTextDto.Serializer::class)
class GreetingTextDto(

    private val id: ObjectId,
    val content: String,
    val entities: List<TextContentEntity> = emptyList(),
    val tagId: ObjectId,
    val language: Language,
    val textType: TextLayout,
    val forPremium: Boolean,
    val moderated: Boolean,
    val deleted: Boolean,

    private val createdAt: Instant,
    private val modifiedAt: Instant?

) : TimesProvider {

    override val firstTime
        get() = createdAt

    override val lastTime
        get() = modifiedAt

    /**
     * Exposes the private id; writeSelf encodes element 0 from this property.
     */
    override val label
        get() = id

    companion object {
        /**
         * Indexed like the descriptor's elements. Null marks positions whose serializer is named
         * directly at each call site, so only indices 2 and 5 may be dereferenced with !!.
         */
        private val childSerializers: Array<KSerializer<*>?> = arrayOf(
            null,
            null,
            ListSerializer(TextContentEntity.serializer()),
            null,
            null,
            TextLayoutSerializer,
            null,
            null,
            null,
            null,
            null
        )

        /**
         * Lets Serializer and writeSelf, which sit outside the companion, read the private array.
         */
        fun getSerializers(): Array<KSerializer<*>?> = childSerializers
    }

    /**
     * Serial names come from the descriptor, so the encoded key for id is "_id" rather than the
     * property name.
     */
    object Serializer : GeneratedSerializer<GreetingTextDto> {

        @Suppress("UNCHECKED_CAST")
        override fun deserialize(decoder: Decoder): GreetingTextDto {
            val input = decoder.beginStructure(descriptor)
            val serializers = GreetingTextDto.getSerializers()
            // Bit n is set once element n has been read; for example, reading only id and content
            // gives 1 or 2 = 3.
            var mask: Int
            var id: ObjectId? = null
            var content: String? = null
            var entities: List<TextContentEntity>? = null
            var tagId: ObjectId? = null
            var language: Language? = null
            var textType: TextLayout? = null
            // Booleans start false, but that start value never reaches the constructor alone,
            // since the mask check also requires bits 6 to 8.
            var premium = false
            var moderated = false
            var deleted = false
            var createdAt: Instant? = null
            var modifiedAt: Instant? = null

            // Sequential mode is taken when the decoder promises every element in descriptor
            // order, so no index lookup is needed and all eleven elements count as present.
            if (input.decodeSequentially()) {
                id = input.decodeSerializableElement(descriptor, 0, ObjectIdSerializer, null)
                content = input.decodeStringElement(descriptor, 1)
                entities = input.decodeSerializableElement(descriptor, 2, serializers[2]!!, null) as List<TextContentEntity>?
                tagId = input.decodeSerializableElement(descriptor, 3, ObjectIdSerializer, null)
                language = input.decodeSerializableElement(descriptor, 4, Language.serializer(), null)
                textType = input.decodeSerializableElement(descriptor, 5, serializers[5]!!, null) as TextLayout?
                premium = input.decodeBooleanElement(descriptor, 6)
                moderated = input.decodeBooleanElement(descriptor, 7)
                deleted = input.decodeBooleanElement(descriptor, 8)
                createdAt = input.decodeSerializableElement(descriptor, 9, InstantIso8601Serializer, null)
                modifiedAt = input.decodeNullableSerializableElement(descriptor, 10, InstantIso8601Serializer, null)
                // 2047 is 0x7FF, the eleven low bits, one per element.
                mask = 2047
            } else {
                mask = 0
                var reading = true
                while (reading) {
                    when (val index = input.decodeElementIndex(descriptor)) {
                        // no more elements
                        -1 -> reading = false
                        0 -> {
                            id = input.decodeSerializableElement(descriptor, 0, ObjectIdSerializer, id)
                            mask = mask or 1
                        }
                        1 -> {
                            content = input.decodeStringElement(descriptor, 1)
                            mask = mask or 2
                        }
                        2 -> {
                            // The cast is unchecked; serializers[2] is the ListSerializer of
                            // TextContentEntity placed in the companion array.
                            entities = input.decodeSerializableElement(descriptor, 2, serializers[2]!!, entities) as List<TextContentEntity>?
                            mask = mask or 4
                        }
                        3 -> {
                            tagId = input.decodeSerializableElement(descriptor, 3, ObjectIdSerializer, tagId)
                            mask = mask or 8
                        }
                        4 -> {
                            language = input.decodeSerializableElement(descriptor, 4, Language.serializer(), language)
                            // From here the bit values are written in hex: 0x10 is 16 for element
                            // 4, doubling up to 0x400, which is 1024 for element 10.
                            mask = mask or 0x10
                        }
                        5 -> {
                            // serializers[5] is TextLayoutSerializer, which maps the decoded enum
                            // position back to a TextLayout.
                            textType = input.decodeSerializableElement(descriptor, 5, serializers[5]!!, textType) as TextLayout?
                            mask = mask or 0x20
                        }
                        6 -> {
                            premium = input.decodeBooleanElement(descriptor, 6)
                            mask = mask or 0x40
                        }
                        7 -> {
                            moderated = input.decodeBooleanElement(descriptor, 7)
                            mask = mask or 0x80
                        }
                        8 -> {
                            deleted = input.decodeBooleanElement(descriptor, 8)
                            mask = mask or 0x100
                        }
                        9 -> {
                            createdAt = input.decodeSerializableElement(descriptor, 9, InstantIso8601Serializer, createdAt)
                            mask = mask or 0x200
                        }
                        10 -> {
                            // modifiedAt may decode as null yet its bit is still set, so an
                            // explicit null passes the mask check while a missing key does not.
                            modifiedAt = input.decodeNullableSerializableElement(descriptor, 10, InstantIso8601Serializer, modifiedAt)
                            mask = mask or 0x400
                        }
                        else -> throw SerializationException("An unknown field for index $index")
                    }
                }
            }
            // Closes the structure opened by beginStructure; this runs before the missing-field
            // check, so a complete read always ends the structure first.
            input.endStructure(descriptor)

            // every element except the optional entities (bit 2) is required
            if ((mask and 2043) != 2043) {
                // 2043 is 2047 with bit value 4 cleared. If tagId is missing, for instance, bit
                // value 8 is absent, the masked value differs from 2043, and the library reports
                // the missing element names from the mask.
                throwMissingFieldException(mask, 2043, descriptor)
            }

            // Each !! follows a set mask bit, so that element was read. entities falls back to an
            // empty list, matching the constructor default.
            return GreetingTextDto(
                id = id!!,
                content = content!!,
                entities = entities ?: emptyList(),
                tagId = tagId!!,
                language = language!!,
                textType = textType!!,
                forPremium = premium,
                moderated = moderated,
                deleted = deleted,
                createdAt = createdAt!!,
                modifiedAt = modifiedAt
            )
        }

        /**
         * Delegates to writeSelf between beginStructure and endStructure, so element order follows
         * the order of writeSelf's calls.
         */
        override fun serialize(encoder: Encoder, value: GreetingTextDto) {
            val output = encoder.beginStructure(descriptor)
            writeSelf(value, output, descriptor)
            output.endStructure(descriptor)
        }

        /**
         * Must list serializers in the same index order as the descriptor and deserialize, because
         * the descriptor is built from this array.
         */
        override fun childSerializers(): Array<KSerializer<*>> {
            val serializers = GreetingTextDto.getSerializers()
            return arrayOf(
                ObjectIdSerializer,
                String.serializer(),
                serializers[2]!!,
                ObjectIdSerializer,
                Language.serializer(),
                serializers[5]!!,
                Boolean.serializer(),
                Boolean.serializer(),
                Boolean.serializer(),
                InstantIso8601Serializer,
                InstantIso8601Serializer.nullable
            )
        }

        /**
         * Built once when Serializer is initialised. Only entities is marked optional, which lets
         * writeSelf skip it and lets deserialize accept its absence.
         */
        override val descriptor: SerialDescriptor =
            buildClassSerialDescriptor("alredor.api.main.greeting.GreetingTextDto") {
                element("_id", childSerializers()[0].descriptor, isOptional = false)
                element("content", childSerializers()[1].descriptor, isOptional = false)
                element("entities", childSerializers()[2].descriptor, isOptional = true)
                element("tagId", childSerializers()[3].descriptor, isOptional = false)
                element("language", childSerializers()[4].descriptor, isOptional = false)
                element("textType", childSerializers()[5].descriptor, isOptional = false)
                element("forPremium", childSerializers()[6].descriptor, isOptional = false)
                element("moderated", childSerializers()[7].descriptor, isOptional = false)
                element("deleted", childSerializers()[8].descriptor, isOptional = false)
                element("createdAt", childSerializers()[9].descriptor, isOptional = false)
                element("modifiedAt", childSerializers()[10].descriptor, isOptional = false)
            }
    }

    /**
     * Compares all eleven fields, including the private id and timestamps, so two DTOs with equal
     * content but different ids are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GreetingTextDto) return false

        if (id != other.id) return false
        if (content != other.content) return false
        if (entities != other.entities) return false
        if (tagId != other.tagId) return false
        if (language != other.language) return false
        if (textType != other.textType) return false
        if (forPremium != other.forPremium) return false
        if (moderated != other.moderated) return false
        if (deleted != other.deleted) return false
        if (createdAt != other.createdAt) return false

        return modifiedAt == other.modifiedAt
    }

    /**
     * Combines the same fields as equals with a multiply-by-31 chain, so equal objects hash
     * equally; a null modifiedAt contributes 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + content.hashCode()
        result = 31 * result + entities.hashCode()
        result = 31 * result + tagId.hashCode()
        result = 31 * result + language.hashCode()
        result = 31 * result + textType.hashCode()
        result = 31 * result + forPremium.hashCode()
        result = 31 * result + moderated.hashCode()
        result = 31 * result + deleted.hashCode()
        result = 31 * result + createdAt.hashCode()
        return 31 * result + (modifiedAt?.hashCode() ?: 0)
    }

    /**
     * Labels id as _id, matching its serial name.
     */
    override fun toString(): String {
        return "GreetingTextDto(_id=$id, content=$content, entities=$entities, tagId=$tagId, " +
            "language=$language, textType=$textType, forPremium=$forPremium, moderated=$moderated, " +
            "deleted=$deleted, createdAt=$createdAt, modifiedAt=$modifiedAt)"
    }
}

/**
 * Writes every element in descriptor order. id and the two timestamps are read through label,
 * firstTime and lastTime because the fields themselves are private.
 */
@Suppress("UNCHECKED_CAST")
private fun writeSelf(self: GreetingTextDto, output: CompositeEncoder, serialDesc: SerialDescriptor) {
    // l holds the companion's shared array; indices 2 and 5 are cast to their typed serializers
    // below.
    val l = GreetingTextDto.getSerializers()

    // entities is encoded when the format asks for defaults or when the list is non-empty. An
    // empty list is otherwise left out, and deserialize turns its absence back into emptyList.
    fun GreetingTextDto.writeEntities() {
        if (output.shouldEncodeElementDefault(serialDesc, 2))
            output.encodeSerializableElement(serialDesc, 2, l[2] as KSerializer<List<TextContentEntity>>, entities)
        else if (entities != emptyList<TextContentEntity>())
            output.encodeSerializableElement(serialDesc, 2, l[2] as KSerializer<List<TextContentEntity>>, entities)
    }

    output.encodeSerializableElement(serialDesc, 0, ObjectIdSerializer, self.label)
    output.encodeStringElement(serialDesc, 1, self.content)
    self.writeEntities()
    output.encodeSerializableElement(serialDesc, 3, ObjectIdSerializer, self.tagId)
    output.encodeSerializableElement(serialDesc, 4, Language.serializer(), self.language)
    output.encodeSerializableElement(serialDesc, 5, l[5] as KSerializer<TextLayout>, self.textType)
    output.encodeBooleanElement(serialDesc, 6, self.forPremium)
    output.encodeBooleanElement(serialDesc, 7, self.moderated)
    output.encodeBooleanElement(serialDesc, 8, self.deleted)
    output.encodeSerializableElement(serialDesc, 9, InstantIso8601Serializer, self.firstTime)
    // Uses the nullable call so that a null lastTime is written as an explicit null rather than
    // skipped.
    output.encodeNullableSerializableElement(serialDesc, 10, InstantIso8601Serializer, self.lastTime)
}

/**
 * textType as the enum "alredor.core.GreetingTextType": CoverText is "cover_text", ExtraText is
 * "extra_text", by declaration order.
 */
private object TextLayoutSerializer : KSerializer<TextLayout> {
    /**
     * Positions must line up with TextLayout ordinals, since serialize writes value.ordinal and
     * deserialize indexes values() with the decoded position.
     */
    private val names = arrayOf("cover_text", "extra_text")

    override val descriptor: SerialDescriptor =
        buildSerialDescriptor("alredor.core.GreetingTextType", SerialKind.ENUM) {
            // Each enum entry gets an OBJECT-kind child descriptor named after its serial string.
            names.forEach { element(it, buildSerialDescriptor("alredor.core.GreetingTextType.$it", StructureKind.OBJECT)) }
        }

    override fun serialize(encoder: Encoder, value: TextLayout) = encoder.encodeEnum(descriptor, value.ordinal)

    /**
     * decodeEnum returns the element position in the descriptor, for example 1 for "extra_text",
     * which then selects values()[1].
     */
    override fun deserialize(decoder: Decoder): TextLayout = TextLayout.values()[decoder.decodeEnum(descriptor)]
}
