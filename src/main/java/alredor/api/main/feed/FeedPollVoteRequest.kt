package alredor.api.main.feed

import kotlinx.serialization.Serializable
import alredor.core.ObjectId

/**
 * Request body for voting on an option of a poll in the feed.
 */
@Serializable
data class FeedPollVoteRequest(
    val feedId: ObjectId,
    val optionId: ObjectId
)
