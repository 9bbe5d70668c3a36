package alredor.api.main.sync

import app.settings.ObjectIdSerializer
import app.settings.TimesProvider
import kotlinx.datetime.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.datetime.serializers.InstantIso8601Serializer
import alredor.core.ObjectId

/**
 * modifiedAt defaults to null, so input that lacks it still decodes; both timestamps go through
 * the InstantIso8601Serializer serializer.
 */
@Serializable
data class DeviceDto(
	@SerialName("_id")
	@Serializable(ObjectIdSerializer::class)
	val _id: ObjectId,
	val deviceId: String,
	val deviceName: String,
	val osName: String,
	val appVersion: String,
	@Serializable(InstantIso8601Serializer::class)
	val createdAt: Instant,
	@Serializable(InstantIso8601Serializer::class)
	val modifiedAt: Instant? = null
) : TimesProvider {
	override val label: ObjectId
		get() = _id

	override val firstTime: Instant
		get() = createdAt

	override val lastTime: Instant?
		get() = modifiedAt
}
