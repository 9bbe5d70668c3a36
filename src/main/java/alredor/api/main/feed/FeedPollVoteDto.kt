package alredor.api.main.feed

import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable
import alredor.core.ObjectId

/**
 * A user's vote on one option of a poll in the feed.
 */
@Serializable
data class FeedPollVoteDto(
    val _id: ObjectId,
    val feedId: ObjectId,
    val userId: ObjectId,
    val optionId: ObjectId,
    val createdAt: Instant,
    val modifiedAt: Instant?
)
