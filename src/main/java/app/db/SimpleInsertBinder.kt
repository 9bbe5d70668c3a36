package app.db

import app.cash.sqldelight.db.SqlPreparedStatement
import alredor.core.ObjectId
import time.Timestamp

// The encoded id is computed once and bound to both the first and the last parameter.
internal class SimpleInsertBinder(
    private val queries: BookInfo,
    private val id: ObjectId,
    private val timestamp: Long,
    private val optionalTime: Timestamp?
) : (SqlPreparedStatement) -> Unit {
  /**
   * Parameter indexes are zero-based and must follow the statement's placeholder order.
   */
  override fun invoke(statement: SqlPreparedStatement) {
    val encodedId = queries.FeedViewAdapter.feedIdAdapter.encode(id)
    statement.bindBytes(0, encodedId)
    statement.bindLong(1, timestamp)
    // A null optionalTime binds SQL NULL, and the adapter is only called when a value is present.
    statement.bindLong(2, if (optionalTime != null) queries.FeedViewAdapter.modifiedAtAdapter.encode(optionalTime) else null)
    statement.bindBytes(3, encodedId)
  }
}
