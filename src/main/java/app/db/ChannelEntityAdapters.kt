package app.db

import app.cash.sqldelight.ColumnAdapter
import alredor.core.ObjectId
import time.Timestamp

/**
 * Type arguments pair ObjectId with String and Timestamp with Long. The channelInfo and reactions
 * adapters are star-projected.
 */
class ChannelEntityAdapters(
    val _idAdapter: ColumnAdapter<ObjectId, ByteArray>,
    val channelIdAdapter: ColumnAdapter<ObjectId, ByteArray>,
    val channelInfoAdapter: ColumnAdapter<*, *>,
    val reactionsAdapter: ColumnAdapter<*, *>,
    val createdAtAdapter: ColumnAdapter<Timestamp, Long>,
    val modifiedAtAdapter: ColumnAdapter<Timestamp, Long>
)
