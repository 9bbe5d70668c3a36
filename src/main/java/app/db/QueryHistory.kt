/*
 * Models a saved query with its source and its creation and modification times.
 */
package app.db

import app.cash.sqldelight.ColumnAdapter
import feed.PostType
import time.Timestamp

data class QueryHistory(
  val query: String,
  val source: PostType,
  val createdAt: Timestamp,
  val modifiedAt: Timestamp?,
) {
  /**
   * Each adapter converts one column: the source to text, and both timestamps to integers.
   */
  class QueryHistoryAdapters(
    val sourceAdapter: ColumnAdapter<PostType, String>,
    val createdAtAdapter: ColumnAdapter<Timestamp, Long>,
    val modifiedAtAdapter: ColumnAdapter<Timestamp, Long>,
  )
}
