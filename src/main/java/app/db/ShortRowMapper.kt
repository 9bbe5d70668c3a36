package app.db

import app.cash.sqldelight.db.SqlCursor
import alredor.core.ObjectId
import time.Timestamp

internal class ShortRowMapper<T : Any>(
    private val factory: (ObjectId, ObjectId, String, String, Timestamp, Timestamp?) -> T,
    private val queries: FeedQueries
) : (SqlCursor) -> T {
  /**
   * Column 1's ref id is read as a string, not bytes. Only column 5 may be NULL, and any other
   * NULL column throws.
   */
  override fun invoke(cursor: SqlCursor): T = factory(
      queries.userPostDocumentAdapter.idAdapter.decode(cursor.getBytes(0)!!),
      queries.userPostDocumentAdapter.refIdAdapter.decode(cursor.getString(1)!!),
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      queries.userPostDocumentAdapter.createdAtAdapter.decode(cursor.getLong(4)!!),
      cursor.getLong(5)?.let { queries.userPostDocumentAdapter.optionalTimeAdapter.decode(it) }
      )
}
