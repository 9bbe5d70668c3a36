/*
 * Serializable reciter record holding a localized name, a list of surah strings, a basmala flag
 * and a folder, plus an _id and timestamps that it exposes through TimesProvider as label,
 * firstTime and lastTime.
 */
package alredor.api.main.quran

import kotlinx.serialization.Serializable
import app.settings.ObjectIdSerializer
import app.settings.TimesProvider
import alredor.core.LocaleString
import alredor.core.ObjectId
import kotlinx.datetime.serializers.InstantIso8601Serializer
import time.Timestamp

@Serializable
data class ReciterDto(
	@Serializable(ObjectIdSerializer::class)
	val _id: ObjectId,
	val name: LocaleString,
	val surahs: List<String>,
	val basmala: Boolean,
	val folder: String,
	@Serializable(InstantIso8601Serializer::class)
	val createdAt: Timestamp,
	@Serializable(InstantIso8601Serializer::class)
	val modifiedAt: Timestamp? = null,
): TimesProvider {
	override val label: ObjectId
		get() = _id

	override val firstTime: Timestamp
		get() = createdAt

	/**
	 * Null until a modifiedAt value is supplied, while createdAt must always be present.
	 */
	override val lastTime: Timestamp?
		get() = modifiedAt
}
