/*
 * Binds the values of one poll row into a prepared statement. Ids, channel info, lists and
 * timestamps are encoded to column form with the FeedPollAdapter adapters. Plain strings, booleans
 * and the long are bound directly, in constructor order.
 */
package app.db

import app.cash.sqldelight.db.SqlPreparedStatement
import alredor.core.ObjectId
import alredor.database.model.UserReactionData
import alredor.database.model.PollOptionData
import alredor.database.model.ChannelInfoData
import time.Timestamp

// The row's own id is bound last.
internal class InsertBinderN(
    private val isFlagA: Boolean,
    private val queries: BookInfo,
    private val id: ObjectId,
    private val channel: ChannelInfoData,
    private val text1: String,
    private val text2: String,
    private val isFlagB: Boolean,
    private val list1: List<PollOptionData>,
    private val timestamp: Long,
    private val list2: List<UserReactionData>,
    private val text3: String?,
    private val isFlagC: Boolean,
    private val timeA: Timestamp,
    private val timeB: Timestamp?,
    private val text4: ObjectId
) : (SqlPreparedStatement) -> Unit {
  /**
   * Parameters 0 to 12 match PageRowMapper columns 1 to 13 using FeedPollAdapter. For example,
   * parameter 2 uses channelInfoAdapter like column 3.
   */
  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindBoolean(0, isFlagA)
    // The field named id goes through channelIdAdapter. Only text4 is encoded with _idAdapter.
    statement.bindBytes(1, queries.FeedPollAdapter.channelIdAdapter.encode(id))
    statement.bindString(2, queries.FeedPollAdapter.channelInfoAdapter.encode(channel))
    statement.bindString(3, text1)
    statement.bindString(4, text2)
    statement.bindBoolean(5, isFlagB)
    statement.bindString(6, queries.FeedPollAdapter.optionsAdapter.encode(list1))
    // timestamp is bound as a raw long with no adapter, just as PageRowMapper reads column 8 with
    // getLong alone.
    statement.bindLong(7, timestamp)
    statement.bindString(8, queries.FeedPollAdapter.reactionsAdapter.encode(list2))
    // text3 is nullable and is bound as it is, so a null value binds SQL NULL.
    statement.bindString(9, text3)
    statement.bindBoolean(10, isFlagC)
    statement.bindLong(11, queries.FeedPollAdapter.createdAtAdapter.encode(timeA))
    // A null timeB binds SQL NULL without calling modifiedAtAdapter. A non-null timeB is first
    // encoded to a long.
    statement.bindLong(12, if (timeB != null) queries.FeedPollAdapter.modifiedAtAdapter.encode(timeB) else null)
    // text4 is the only value encoded with _idAdapter, the adapter PageRowMapper uses to decode
    // column 0.
    statement.bindBytes(13, queries.FeedPollAdapter._idAdapter.encode(text4))
  }
}
