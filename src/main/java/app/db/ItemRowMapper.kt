package app.db

import app.cash.sqldelight.db.SqlCursor
import alredor.core.ObjectId
import time.Timestamp

// Maps one row of the 19-column item result to the caller's type.
internal class ItemRowMapper<T : Any>(
    private val factory: (ObjectId, Boolean, String, ObjectId, Timestamp, Timestamp, String, String, List<String>, ObjectId, String?, String?, Long, List<String>, String?, Boolean, Timestamp, Timestamp?, List<String>) -> T,
    private val queries: FeedQueries
) : (SqlCursor) -> T {
  /**
   * Only columns 10, 11, 14 and 17 may be NULL. Any other NULL column fails the !! assertion and
   * throws NullPointerException before the factory runs. Column 17 is decoded only when present.
   */
  override fun invoke(cursor: SqlCursor): T = factory(
      queries.itemAdapter.idAdapter.decode(cursor.getBytes(0)!!),
      cursor.getBoolean(1)!!,
      cursor.getString(2)!!,
      queries.itemAdapter.refIdAdapter.decode(cursor.getBytes(3)!!),
      queries.itemAdapter.startTimeAdapter.decode(cursor.getLong(4)!!),
      queries.itemAdapter.endTimeAdapter.decode(cursor.getLong(5)!!),
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      queries.itemAdapter.listAdapter.decode(cursor.getString(8)!!),
      queries.itemAdapter.otherRefIdAdapter.decode(cursor.getBytes(9)!!),
      cursor.getString(10),
      cursor.getString(11),
      cursor.getLong(12)!!,
      queries.itemAdapter.secondListAdapter.decode(cursor.getString(13)!!),
      cursor.getString(14),
      cursor.getBoolean(15)!!,
      queries.itemAdapter.createdAtAdapter.decode(cursor.getLong(16)!!),
      cursor.getLong(17)?.let { queries.itemAdapter.optionalTimeAdapter.decode(it) },
      queries.itemAdapter.thirdListAdapter.decode(cursor.getString(18)!!)
      )
}
