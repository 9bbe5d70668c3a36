package app.db

import alredor.core.ObjectId
import time.Timestamp
import w7.b_2

/**
 * Type arguments pair ObjectId with String and Timestamp with Long. The channelInfo and reactions
 * adapters are star-projected.
 */
class ChannelEntityAdapters(
    val _idAdapter: b_2<ObjectId, String>,
    val channelIdAdapter: b_2<ObjectId, String>,
    val channelInfoAdapter: b_2<*, *>,
    val reactionsAdapter: b_2<*, *>,
    val createdAtAdapter: b_2<Timestamp, Long>,
    val modifiedAtAdapter: b_2<Timestamp, Long>
)
