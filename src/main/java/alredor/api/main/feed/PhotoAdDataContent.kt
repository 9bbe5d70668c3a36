/*
 * Serializable photo ad content: text, one photoId plus a photoIds list, and optional link and
 * phone; omitted lists decode as empty.
 */
package alredor.api.main.feed

import kotlinx.serialization.Serializable
import alredor.core.ObjectId

@Serializable
data class PhotoAdDataContent(
    val content: String,
    val photoId: ObjectId,
    val entities: List<TextContentEntity> = emptyList(),
    val clickableLink: String? = null,
    val phoneNumber: String? = null,
    val photoIds: List<ObjectId> = emptyList(),
)
