package feed

import alredor.core.ObjectId
import alredor.database.model.TextEntityData
import alredor.database.model.UserReactionData
import time.Timestamp

/**
 * Photo advertisement with its content, reactions and moderation state.
 */
data class PhotoAdData(
    val _id: ObjectId,
    val deleted: Boolean,
    val companyName: String,
    val companyPhoto: ObjectId,
    val startDate: Timestamp,
    val endDate: Timestamp,
    val language: String,
    val content: String,
    val entities: List<TextEntityData>,
    val photoId: ObjectId,
    val clickableLink: String?,
    val phoneNumber: String?,
    val viewCount: Long,
    val reactions: List<UserReactionData>,
    /** The current user's own reaction, or null if none. */
    val reactionByMe: String?,
    val moderated: Boolean,
    val createdAt: Timestamp,
    val modifiedAt: Timestamp?,
    val photoIds: List<ObjectId>,
) : TimedEntry {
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
    override fun getTimestamp(): Long = viewCount
    override fun getLabel(): String = language
    override fun getTitle(): String = companyName
}
