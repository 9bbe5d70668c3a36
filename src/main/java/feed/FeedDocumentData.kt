/*
 * Holds one text post from a channel feed, with its channel info, text entities, optional photo,
 * ad flag, view count and reactions. It is also a ScheduledEntry: its creation and modification
 * times serve as start and end, its moderation and deletion flags as enabled and repeating, and
 * its reactions, own reaction, view count and language fill the other getters.
 */
package feed

import kotlinx.datetime.Instant
import alredor.core.ObjectId
import alredor.database.model.ChannelInfoData
import alredor.database.model.TextEntityData
import alredor.database.model.UserReactionData

data class FeedDocumentData(
    val _id: ObjectId,
    val deleted: Boolean,
    val channelId: ObjectId,
    val channelInfo: ChannelInfoData,
    val language: String,
    val content: String,
    val entities: List<TextEntityData>,
    val photoId: ObjectId?,
    val isAd: Boolean,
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
     * The title comes from the id in _id, not from the post content.
     */
    override fun getTitle(): String = _id.id
}
