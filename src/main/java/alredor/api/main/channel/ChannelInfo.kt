/*
 * Serializable channel summary whose nullable profilePicture id is encoded through
 * ObjectIdSerializer, like ChannelDto's _id.
 */
package alredor.api.main.channel

import app.settings.ObjectIdSerializer
import kotlinx.serialization.Serializable
import alredor.core.ObjectId

@Serializable
data class ChannelInfo(
    val name: String,
    val username: String,
    @Serializable(with = ObjectIdSerializer::class)
    val profilePicture: ObjectId?,
)
