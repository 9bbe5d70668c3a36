package feed

import alredor.core.ObjectId
import alredor.database.model.ChannelInfoData
import alredor.database.model.UserReactionData
import time.Timestamp

/**
 * Holds two separate identifiers: _id, the ObjectId, and id, a plain
 * Long. Generated equals and hashCode compare both, along with every other constructor field.
 */
data class FeedQuestionData(
    val _id: ObjectId,
    val deleted: Boolean,
    val channelId: ObjectId,
    val channelInfo: ChannelInfoData,
    val language: String,
    val id: Long,
    val subjectId: Long,
    val subjectName: String,
    val authorId: Long,
    val authorName: String,
    val titleText: String,
    val question: String,
    val answer: String,
    val clericName: String,
    val url: String,
    val viewCount: Long,
    val reactions: List<UserReactionData>,
    val reactionByMe: String?,
    val moderated: Boolean,
    val createdAt: Timestamp,
    val modifiedAt: Timestamp?
) : ScheduledEntry {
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
    override fun getTitle(): String = titleText

    // Same value as title, exposed under a second name.
    val displayTitle: String
        get() = title
}
