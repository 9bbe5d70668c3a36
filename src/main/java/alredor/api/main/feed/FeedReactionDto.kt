/*
 * Serializable pairing of a Reaction value with its Int count.
 */
package alredor.api.main.feed

import kotlinx.serialization.Serializable

@Serializable
data class FeedReactionDto(
    val reaction: Reaction,
    val count: Int,
)
