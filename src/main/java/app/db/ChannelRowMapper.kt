package app.db

import app.cash.sqldelight.db.SqlCursor
import alredor.core.ObjectId
import alredor.database.model.ChannelInfoData
import time.Timestamp

internal class ChannelRowMapper<T : Any>(
    private val factory: (ObjectId, Boolean, ObjectId, ChannelInfoData, String, String, List<String>, ObjectId?, Long, List<String>, String?, Boolean, Timestamp, Timestamp?) -> T,
    private val queries: FeedQueries
) : (SqlCursor) -> T {
  /**
   * Column 7 is an optional ref id and column 13 an optional time, each decoded only when present.
   * Column 10 may also be NULL. Any other NULL throws NullPointerException at its !!.
   */
  override fun invoke(cursor: SqlCursor): T = factory(
      queries.photoAdAdapter.idAdapter.decode(cursor.getBytes(0)!!),
      cursor.getBoolean(1)!!,
      queries.photoAdAdapter.refIdAdapter.decode(cursor.getBytes(2)!!),
      queries.photoAdAdapter.channelInfoAdapter.decode(cursor.getString(3)!!),
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      queries.photoAdAdapter.listAdapter.decode(cursor.getString(6)!!),
      cursor.getBytes(7)?.let { queries.photoAdAdapter.optionalRefIdAdapter.decode(it) },
      cursor.getLong(8)!!,
      queries.photoAdAdapter.secondListAdapter.decode(cursor.getString(9)!!),
      cursor.getString(10),
      cursor.getBoolean(11)!!,
      queries.photoAdAdapter.createdAtAdapter.decode(cursor.getLong(12)!!),
      cursor.getLong(13)?.let { queries.photoAdAdapter.optionalTimeAdapter.decode(it) }
      )
}
