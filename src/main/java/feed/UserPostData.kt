package feed

import alredor.core.ObjectId
import alredor.database.model.ChannelInfoData
import time.Timestamp

/**
 * Post as shown to one reader; only photoId, reactionByMe and modifiedAt may be null.
 */
data class UserPostData(
    val _id: ObjectId,
    val deleted: Boolean,
    val channelId: ObjectId,
    val channelInfo: ChannelInfoData,
    val language: String,
    val content: String,
    val entities: List<MessageEntityData>,
    val photoId: ObjectId?,
    val viewCount: Long,
    val reactions: List<ReactionData>,
    val reactionByMe: String?,
    val moderated: Boolean,
    val createdAt: Timestamp,
    val modifiedAt: Timestamp?
)
