/*
 * Holds one record of a feed id, a duration and timestamps; the nested adapters convert the id to
 * bytes and the timestamps to longs.
 */
package app.db

import app.cash.sqldelight.ColumnAdapter
import alredor.core.ObjectId
import time.Timestamp

public data class FeedView(
  val feedId: ObjectId,
  val duration: Long,
  val createdAt: Timestamp,
  val modifiedAt: Timestamp?,
) {
  public class FeedViewAdapter(
    public val feedIdAdapter: ColumnAdapter<ObjectId, ByteArray>,
    public val createdAtAdapter: ColumnAdapter<Timestamp, Long>,
    public val modifiedAtAdapter: ColumnAdapter<Timestamp, Long>,
  )
}
