/*
 * Serializable record of a duration for one reciter, surah and ayah; its _id, createdAt and
 * modifiedAt back TimesProvider's label, firstTime and lastTime, and both timestamps are written
 * as ISO-8601 text.
 */
package alredor.api.main.quran

import kotlinx.serialization.Serializable
import app.settings.ObjectIdSerializer
import app.settings.TimesProvider
import alredor.core.ObjectId
import kotlinx.datetime.serializers.InstantIso8601Serializer
import time.Timestamp

@Serializable
data class ReciteDurationDto(
	@Serializable(ObjectIdSerializer::class)
	val _id: ObjectId,
	val reciterId: String,
	val surah: Int,
	val ayah: Int,
	val duration: Int,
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
	 * Null whenever modifiedAt is null, including when the serialized input leaves it out, since
	 * it defaults to null.
	 */
	override val lastTime: Timestamp?
		get() = modifiedAt
}
