package feed

import alredor.core.ObjectId
import time.Timestamp

/**
 * Entry fields take their defaults from post only at construction. copy(post = x) keeps the
 * previous values unless they are passed as well.
 */
data class FeedUserPostData(
    val post: UserPostData,
    val toBeReviewed: List<String>,
    val showHint: Boolean,
    override val _id: ObjectId = post.postId,
    override val language: String = "",
    override val deleted: Boolean = post.deleted,
    override val viewCount: Long = post.viewCount,
    override val reactions: List<String> = post.reactions,
    override val reactionByMe: String? = post.reactionByMe,
    override val moderated: Boolean = post.moderated,
    override val createdAt: Timestamp = post.createdAt,
    override val modifiedAt: Timestamp? = post.modifiedAt
) : Entry
