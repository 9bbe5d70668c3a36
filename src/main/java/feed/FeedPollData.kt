/*
 * Holds one poll from a channel feed, with its channel info, multi-select flag, options, view
 * count and reactions. It is also a ScheduledEntry and maps onto it as FeedDocumentData does:
 * creation and modification times become start and end, moderation and deletion become the enabled
 * and repeating flags, and reactions, own reaction, view count and language fill the rest.
 */
package feed

import kotlinx.datetime.Instant
import alredor.core.ObjectId
import alredor.database.model.ChannelInfoData
import alredor.database.model.PollOptionData
import alredor.database.model.UserReactionData

data class FeedPollData(
    val _id: ObjectId,
    val deleted: Boolean,
    val channelId: ObjectId,
    val channelInfo: ChannelInfoData,
    val language: String,
    val title2: String,
    val multiSelect: Boolean,
    val options: List<PollOptionData>,
    val viewCount: Long,
    val reactions: List<UserReactionData>,
    val reactionByMe: String?,
    val moderated: Boolean,
    val createdAt: Instant,
    val modifiedAt: Instant?,
) : ScheduledEntry {

    override fun getStart(): Instant = createdAt
    override fun getEnd(): Instant? = modifiedAt

    override fun isEnabled(): Boolean = moderated
    override fun isRepeating(): Boolean = deleted
    override fun getDays(): List<UserReactionData> = reactions
    override fun getNote(): String? = reactionByMe
    override fun getTimestamp(): Long = viewCount.toLong()
    override fun getLabel(): String = language
    /**
     * Unlike FeedDocumentData, the title is title2 rather than the id.
     */
    override fun getTitle(): String = title2
}
