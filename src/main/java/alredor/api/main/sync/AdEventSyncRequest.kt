/*
 * Serializable ad event report; adId goes through ObjectIdSerializer, and the data field is
 * encoded under the key "value".
 */
package alredor.api.main.sync

import app.settings.ObjectIdSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import alredor.core.ObjectId

@Serializable
data class AdEventSyncRequest(
	@Serializable(ObjectIdSerializer::class)
	val adId: ObjectId,
	val clientToken: String,
	val event: String,
	@SerialName("value")
	val data: String,
)
