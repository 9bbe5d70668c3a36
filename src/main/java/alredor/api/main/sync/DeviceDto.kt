package alredor.api.main.sync

import app.settings.ObjectIdSerializer
import app.settings.TimesProvider
import jo.i_2
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import lo.e_2
import alredor.core.ObjectId

/**
 * modifiedAt defaults to null, so input that lacks it still decodes; both timestamps go through
 * the e_2 serializer.
 */
@Serializable
data class DeviceDto(
	@SerialName("_id")
	@Serializable(ObjectIdSerializer::class)
	override val _id: ObjectId,
	val deviceId: String,
	val deviceName: String,
	val osName: String,
	val appVersion: String,
	@Serializable(e_2::class)
	override val createdAt: i_2,
	@Serializable(e_2::class)
	override val modifiedAt: i_2? = null
) : TimesProvider
