/*
 * Serializable request naming a feed item by ObjectId; duration becomes 0 when absent from input.
 */
package alredor.api.main.feed

import kotlinx.serialization.Serializable
import alredor.core.ObjectId

@Serializable
data class FeedViewRequest(
    val feedId: ObjectId,
    val duration: Long = 0
)
