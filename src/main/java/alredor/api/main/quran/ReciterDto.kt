package alredor.api.main.quran

import kotlinx.serialization.Serializable
import app.settings.ObjectIdSerializer
import app.settings.TimesProvider
import alredor.core.LocaleString
import alredor.core.ObjectId
import kotlinx.datetime.serializers.InstantIso8601Serializer
import time.Timestamp

/**
 * Uses the same TimesProvider fields and serializers as ReciteDurationDto. A missing modifiedAt
 * decodes as null; every other field is required.
 */
@Serializable
data class ReciterDto(
	@Serializable(ObjectIdSerializer::class)
	override val _id: ObjectId,
	val name: LocaleString,
	val surahs: List<String>,
	val basmala: Boolean,
	val folder: String,
	@Serializable(InstantIso8601Serializer::class)
	override val createdAt: Timestamp,
	@Serializable(InstantIso8601Serializer::class)
	override val modifiedAt: Timestamp? = null,
): TimesProvider
