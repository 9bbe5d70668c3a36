/*
 * Maps one 14-column cursor row to a value built by the caller. Each column is read by its index
 * and decoded with the matching UserPostDocumentAdapter adapter where it has one. The results are
 * passed to the factory in the same order.
 */
package app.db

import app.cash.sqldelight.db.SqlCursor
import alredor.core.ObjectId
import alredor.database.model.UserReactionData
import alredor.database.model.TextEntityData
import alredor.database.model.ChannelInfoData
import time.Timestamp

internal class ChannelRowMapper<T : Any>(
    private val factory: (ObjectId, Boolean, ObjectId, ChannelInfoData, String, String, List<TextEntityData>, ObjectId?, Long, List<UserReactionData>, String?, Boolean, Timestamp, Timestamp?) -> T,
    private val queries: BookInfo
) : (SqlCursor) -> T {
  /**
   * Columns 7, 10 and 13 may be NULL. Columns 7 and 13 skip their adapters when NULL, so the
   * factory gets null. Any other NULL column fails its !! check and throws NullPointerException.
   */
  override fun invoke(cursor: SqlCursor): T = factory(
      queries.UserPostDocumentAdapter._idAdapter.decode(cursor.getBytes(0)!!),
      cursor.getBoolean(1)!!,
      queries.UserPostDocumentAdapter.channelIdAdapter.decode(cursor.getBytes(2)!!),
      queries.UserPostDocumentAdapter.channelInfoAdapter.decode(cursor.getString(3)!!),
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      queries.UserPostDocumentAdapter.entitiesAdapter.decode(cursor.getString(6)!!),
      cursor.getBytes(7)?.let { queries.UserPostDocumentAdapter.photoIdAdapter.decode(it) },
      cursor.getLong(8)!!,
      queries.UserPostDocumentAdapter.reactionsAdapter.decode(cursor.getString(9)!!),
      cursor.getString(10),
      cursor.getBoolean(11)!!,
      queries.UserPostDocumentAdapter.createdAtAdapter.decode(cursor.getLong(12)!!),
      cursor.getLong(13)?.let { queries.UserPostDocumentAdapter.modifiedAtAdapter.decode(it) }
      )
}
