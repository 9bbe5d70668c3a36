/*
 * Holds one post record: its post and channel ids, channel info, language, text with entities, an
 * optional photo, view count, reactions, a nullable reactionByMe, deleted and moderated flags, and
 * creation and optional modification times.
 */
package feed

import alredor.core.ObjectId
import alredor.database.model.ChannelInfoData
import alredor.database.model.TextEntityData
import alredor.database.model.UserReactionData
import time.Timestamp

data class UserPostData(
    val postId: ObjectId,
    val deleted: Boolean,
    val channelId: ObjectId,
    val channelInfo: ChannelInfoData,
    val language: String,
    val content: String,
    val entities: List<TextEntityData>,
    val photoId: ObjectId?,
    val viewCount: Long,
    val reactions: List<UserReactionData>,
    val reactionByMe: String?,
    val moderated: Boolean,
    val createdAt: Timestamp,
    val modifiedAt: Timestamp?
)
