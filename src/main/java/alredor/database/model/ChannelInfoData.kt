/*
 * Serializable channel details: name, username and a nullable profile picture id.
 */
package alredor.database.model

import kotlinx.serialization.Serializable
import alredor.core.ObjectId

@Serializable
data class ChannelInfoData(val name: String, val username: String, val profilePicture: ObjectId?)
