/*
 * Wraps a user post with posts to review and a hint flag, copying the post's id, language, flags,
 * counts, reactions and timestamps into constructor defaults that the Entry getters read. Defaults
 * apply only at construction, so copy(post = other) keeps the old copied fields.
 */
package feed

import alredor.core.ObjectId
import alredor.database.model.UserReactionData
import time.Timestamp

data class FeedUserPostData(
    val post: UserPostData,
    val toBeReviewed: List<UserPostData>,
    val showHint: Boolean,
    val _id: ObjectId = post.postId,
    val language: String = post.language,
    val deleted: Boolean = post.deleted,
    val viewCount: Long = post.viewCount,
    val reactions: List<UserReactionData> = post.reactions,
    val reactionByMe: String? = post.reactionByMe,
    val moderated: Boolean = post.moderated,
    val createdAt: Timestamp = post.createdAt,
    val modifiedAt: Timestamp? = post.modifiedAt
) : Entry {
    /**
     * Exposes the entry through Entry: start is createdAt, end stays null until it is modified,
     * isEnabled follows moderation and isRepeating follows deletion.
     */
    override fun getStart(): Timestamp = createdAt
    override fun getEnd(): Timestamp? = modifiedAt
    override fun isEnabled(): Boolean = moderated
    override fun isRepeating(): Boolean = deleted
    override fun getDays(): List<UserReactionData> = reactions
    override fun getNote(): String? = reactionByMe
    /**
     * Returns viewCount, a count rather than a time.
     */
    override fun getTimestamp(): Long = viewCount
    override fun getLabel(): String = language
    /**
     * The title is the id of _id, not post text.
     */
    override fun getTitle(): String = _id.id
}
