package feed

import kotlinx.datetime.Instant
import alredor.core.ObjectId
import alredor.database.model.ChannelInfoData

data class FeedDocumentData(
    override val _id: ObjectId,
    val deleted: Boolean,
    val channelId: ObjectId,
    val channelInfo: ChannelInfoData,
    val language: String,
    val content: String,
    val entities: List<FeedEntity>,
    val photoId: ObjectId?,
    val isAd: Boolean,
    val viewCount: Long,
    val reactions: List<FeedReactionItem>,
    val reactionByMe: String?,
    val moderated: Boolean,
    val createdAt: Instant,
    val modifiedAt: Instant?,
) : ScheduledEntry {

    /**
     * Exposes the post as a ScheduledEntry: start is createdAt, and end stays null until the post
     * is modified.
     */
    override val start: Instant get() = createdAt
    override val end: Instant? get() = modifiedAt

    /**
     * isEnabled follows moderation and isRepeating follows deletion.
     */
    override val isEnabled: Boolean get() = moderated
    override val isRepeating: Boolean get() = deleted
    override val days: List<DayEntry> get() = reactions
    override val note: String? get() = reactionByMe
    override val timestamp: Long get() = viewCount.toLong()
    override val label: String get() = language
}
