/*
 * Builds a value chosen by the caller from one ad row. Each column is read by its index and
 * decoded through its PhotoAdAdapter adapter where one exists. The values are handed to the
 * factory in column order. UpdateBinderA and UpdateBinderB encode the same columns with the same
 * adapters.
 */
package app.db

import app.cash.sqldelight.db.SqlCursor
import alredor.core.ObjectId
import alredor.database.model.UserReactionData
import alredor.database.model.TextEntityData
import time.Timestamp

// Maps one row of the 19-column item result to the caller's type.
internal class ItemRowMapper<T : Any>(
    private val factory: (ObjectId, Boolean, String, ObjectId, Timestamp, Timestamp, String, String, List<TextEntityData>, ObjectId, String?, String?, Long, List<UserReactionData>, String?, Boolean, Timestamp, Timestamp?, List<ObjectId>) -> T,
    private val queries: BookInfo
) : (SqlCursor) -> T {
  /**
   * Columns 10, 11, 14 and 17 are nullable, and only column 17 has an adapter, which is skipped
   * for NULL. Every other column uses !!, so a NULL there throws. Column 18 is read as a string
   * and decoded into a list of ids by photoIdsAdapter.
   */
  override fun invoke(cursor: SqlCursor): T = factory(
      queries.PhotoAdAdapter._idAdapter.decode(cursor.getBytes(0)!!),
      cursor.getBoolean(1)!!,
      cursor.getString(2)!!,
      queries.PhotoAdAdapter.companyPhotoAdapter.decode(cursor.getBytes(3)!!),
      queries.PhotoAdAdapter.startDateAdapter.decode(cursor.getLong(4)!!),
      queries.PhotoAdAdapter.endDateAdapter.decode(cursor.getLong(5)!!),
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      queries.PhotoAdAdapter.entitiesAdapter.decode(cursor.getString(8)!!),
      queries.PhotoAdAdapter.photoIdAdapter.decode(cursor.getBytes(9)!!),
      cursor.getString(10),
      cursor.getString(11),
      cursor.getLong(12)!!,
      queries.PhotoAdAdapter.reactionsAdapter.decode(cursor.getString(13)!!),
      cursor.getString(14),
      cursor.getBoolean(15)!!,
      queries.PhotoAdAdapter.createdAtAdapter.decode(cursor.getLong(16)!!),
      cursor.getLong(17)?.let { queries.PhotoAdAdapter.modifiedAtAdapter.decode(it) },
      queries.PhotoAdAdapter.photoIdsAdapter.decode(cursor.getString(18)!!)
      )
}
