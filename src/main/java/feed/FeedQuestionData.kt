package feed

import alredor.core.ObjectId
import alredor.database.model.ChannelInfoData
import time.Timestamp

/**
 * Holds two separate identifiers: _id, the ObjectId required by ChannelEntry, and id, a plain
 * Long. Generated equals and hashCode compare both, along with every other constructor field.
 */
data class FeedQuestionData(
    override val _id: ObjectId,
    override val deleted: Boolean,
    override val channelId: ObjectId,
    override val channelInfo: ChannelInfoData,
    override val language: String,
    val id: Long,
    val subjectId: Long,
    val subjectName: String,
    val authorId: Long,
    val authorName: String,
    val title: String,
    val question: String,
    val answer: String,
    val clericName: String,
    val url: String,
    override val viewCount: Long,
    override val reactions: List<String>,
    override val reactionByMe: String?,
    override val moderated: Boolean,
    override val createdAt: Timestamp,
    override val modifiedAt: Timestamp?
) : ChannelEntry {
    // Same value as title, exposed under a second name.
    val displayTitle: String
        get() = title
}
