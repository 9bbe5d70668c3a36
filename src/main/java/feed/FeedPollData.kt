package feed

import kotlinx.datetime.Instant
import alredor.core.ObjectId
import alredor.database.model.ChannelInfoData

data class FeedPollData(
    override val _id: ObjectId,
    val deleted: Boolean,
    val channelId: ObjectId,
    val channelInfo: ChannelInfoData,
    val language: String,
    val title: String,
    val multiSelect: Boolean,
    val options: List<FeedPollOption>,
    val viewCount: Long,
    val reactions: List<FeedReactionItem>,
    val reactionByMe: String?,
    val moderated: Boolean,
    val createdAt: Instant,
    val modifiedAt: Instant?,
) : ScheduledEntry {

    /**
     * Exposes the poll as a ScheduledEntry: start is createdAt, and end stays null until the poll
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
