package app.db

import app.cash.sqldelight.ColumnAdapter
import alredor.core.ObjectId
import alredor.database.model.ChannelInfoData
import alredor.database.model.UserReactionData
import time.Timestamp

/**
 * Type arguments pair ObjectId with ByteArray and Timestamp with Long. The channelInfo and reactions
 * adapters store JSON text.
 */
class ChannelEntityAdapters(
    val _idAdapter: ColumnAdapter<ObjectId, ByteArray>,
    val channelIdAdapter: ColumnAdapter<ObjectId, ByteArray>,
    val channelInfoAdapter: ColumnAdapter<ChannelInfoData, String>,
    val reactionsAdapter: ColumnAdapter<List<UserReactionData>, String>,
    val createdAtAdapter: ColumnAdapter<Timestamp, Long>,
    val modifiedAtAdapter: ColumnAdapter<Timestamp, Long>
)
