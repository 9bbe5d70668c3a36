/*
 * Serializable request naming a feed item by ObjectId, with a nullable reaction string.
 */
package alredor.api.main.feed

import kotlinx.serialization.Serializable
import alredor.core.ObjectId

@Serializable
data class FeedReactionRequest(
    val feedId: ObjectId,
    val reaction: String?,
)
