package app.db

import app.cash.sqldelight.ColumnAdapter
import alredor.core.ObjectId
import alredor.database.model.ChannelInfoData
import alredor.database.model.PollOptionData
import alredor.database.model.UserReactionData
import time.Timestamp

/**
 * Holds one adapter for each FeedPoll column. Each constructor argument is
 * exposed unchanged as a public property with the same name.
 */
class ChannelRecordAdapters(
    _idAdapter: ColumnAdapter<ObjectId, ByteArray>,
    channelIdAdapter: ColumnAdapter<ObjectId, ByteArray>,
    channelInfoAdapter: ColumnAdapter<ChannelInfoData, String>,
    optionsAdapter: ColumnAdapter<List<PollOptionData>, String>,
    reactionsAdapter: ColumnAdapter<List<UserReactionData>, String>,
    createdAtAdapter: ColumnAdapter<Timestamp, Long>,
    modifiedAtAdapter: ColumnAdapter<Timestamp, Long>,
) {
    public val _idAdapter: ColumnAdapter<ObjectId, ByteArray> = _idAdapter

    public val channelIdAdapter: ColumnAdapter<ObjectId, ByteArray> = channelIdAdapter

    public val channelInfoAdapter: ColumnAdapter<ChannelInfoData, String> = channelInfoAdapter

    public val optionsAdapter: ColumnAdapter<List<PollOptionData>, String> = optionsAdapter

    public val reactionsAdapter: ColumnAdapter<List<UserReactionData>, String> = reactionsAdapter

    /**
     * createdAt and modifiedAt map Timestamp to the stored Long.
     */
    public val createdAtAdapter: ColumnAdapter<Timestamp, Long> = createdAtAdapter

    public val modifiedAtAdapter: ColumnAdapter<Timestamp, Long> = modifiedAtAdapter
}
