package feed

import alredor.core.ObjectId
import time.Timestamp

/**
 * Photo advertisement with its content, reactions and moderation state.
 */
data class PhotoAdData(
    override val _id: ObjectId,
    override val deleted: Boolean,
    override val companyName: String,
    override val companyPhoto: ObjectId,
    override val startDate: Timestamp,
    override val endDate: Timestamp,
    override val language: String,
    val content: String,
    val entities: List<ContentEntity>,
    val photoId: ObjectId,
    val clickableLink: String?,
    val phoneNumber: String?,
    override val viewCount: Long,
    override val reactions: List<ReactionCount>,
    /** The current user's own reaction, or null if none. */
    override val reactionByMe: String?,
    override val moderated: Boolean,
    override val createdAt: Timestamp,
    override val modifiedAt: Timestamp?,
    val photoIds: List<ObjectId>,
) : TimedEntry
