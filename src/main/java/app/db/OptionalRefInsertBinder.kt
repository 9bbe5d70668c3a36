/*
 * Binds four parameters for a feed view row. The id and both timestamps are encoded with
 * FeedViewAdapter adapters, and the long is bound as it is.
 */
package app.db

import app.cash.sqldelight.db.SqlPreparedStatement
import alredor.core.ObjectId
import time.Timestamp

internal class OptionalRefInsertBinder(
    private val queries: BookInfo,
    private val id: ObjectId,
    private val timestamp: Long,
    private val requiredTime: Timestamp,
    private val optionalTime: Timestamp?
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindBytes(0, queries.FeedViewAdapter.feedIdAdapter.encode(id))
    statement.bindLong(1, timestamp)
    statement.bindLong(2, queries.FeedViewAdapter.createdAtAdapter.encode(requiredTime))
    // A null optionalTime binds SQL NULL without calling modifiedAtAdapter. requiredTime, by
    // contrast, is always encoded.
    statement.bindLong(3, if (optionalTime != null) queries.FeedViewAdapter.modifiedAtAdapter.encode(optionalTime) else null)
  }
}
