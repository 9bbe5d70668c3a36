package app.db

import app.cash.sqldelight.db.SqlCursor
import alredor.core.ObjectId
import feed.EventType
import time.Timestamp

internal class ShortRowMapper<T : Any>(
    private val factory: (ObjectId, EventType, String, String, Timestamp, Timestamp?) -> T,
    private val queries: BookInfo
) : (SqlCursor) -> T {
  /**
   * Column 1's event type is read as a string, not bytes. Only column 5 may be NULL, and any other
   * NULL column throws.
   */
  override fun invoke(cursor: SqlCursor): T = factory(
      queries.AdEventAdapter.adIdAdapter.decode(cursor.getBytes(0)!!),
      queries.AdEventAdapter.eventTypeAdapter.decode(cursor.getString(1)!!),
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      queries.AdEventAdapter.createdAtAdapter.decode(cursor.getLong(4)!!),
      cursor.getLong(5)?.let { queries.AdEventAdapter.modifiedAtAdapter.decode(it) }
      )
}
