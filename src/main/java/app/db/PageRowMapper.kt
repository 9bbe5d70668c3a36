/*
 * Turns one 14-column poll row into a value built by the caller. Typed columns are decoded through
 * the FeedPollAdapter adapters, the rest are passed on as read, and all go to the factory in
 * column order. InsertBinderN encodes these columns with the same adapters.
 */
package app.db

import app.cash.sqldelight.db.SqlCursor
import alredor.core.ObjectId
import alredor.database.model.UserReactionData
import alredor.database.model.PollOptionData
import alredor.database.model.ChannelInfoData
import time.Timestamp

internal class PageRowMapper<T : Any>(
    private val factory: (ObjectId, Boolean, ObjectId, ChannelInfoData, String, String, Boolean, List<PollOptionData>, Long, List<UserReactionData>, String?, Boolean, Timestamp, Timestamp?) -> T,
    private val queries: BookInfo
) : (SqlCursor) -> T {
  /**
   * Only columns 10 and 13 may be NULL, and column 13 skips modifiedAtAdapter when NULL. A NULL in
   * any other column fails the !! check and throws NullPointerException.
   */
  override fun invoke(cursor: SqlCursor): T = factory(
      queries.FeedPollAdapter._idAdapter.decode(cursor.getBytes(0)!!),
      cursor.getBoolean(1)!!,
      queries.FeedPollAdapter.channelIdAdapter.decode(cursor.getBytes(2)!!),
      queries.FeedPollAdapter.channelInfoAdapter.decode(cursor.getString(3)!!),
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getBoolean(6)!!,
      queries.FeedPollAdapter.optionsAdapter.decode(cursor.getString(7)!!),
      cursor.getLong(8)!!,
      queries.FeedPollAdapter.reactionsAdapter.decode(cursor.getString(9)!!),
      cursor.getString(10),
      cursor.getBoolean(11)!!,
      queries.FeedPollAdapter.createdAtAdapter.decode(cursor.getLong(12)!!),
      cursor.getLong(13)?.let { queries.FeedPollAdapter.modifiedAtAdapter.decode(it) }
      )
}
