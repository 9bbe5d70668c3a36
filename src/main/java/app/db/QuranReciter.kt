/*
 * Holds one QuranReciter row. Its adapter bundle stores name and the photo id list as strings, ids
 * as bytes and timestamps as longs.
 */
package app.db

import app.cash.sqldelight.ColumnAdapter
import time.Timestamp
import alredor.core.LocaleString
import alredor.core.ObjectId

data class QuranReciter(
  val _id: ObjectId,
  val name: LocaleString,
  val path: String,
  val sortOrder: Double,
  val basmala: Boolean,
  val photos: List<ObjectId>,
  val createdAt: Timestamp,
  val modifiedAt: Timestamp?
) {
  /**
   * path, sortOrder and basmala have no adapter because they are stored as they are. The
   * modifiedAt adapter handles only non-null values, so null handling is left to the caller.
   */
  class QuranReciterAdapter(
    val _idAdapter: ColumnAdapter<ObjectId, ByteArray>,
    val nameAdapter: ColumnAdapter<LocaleString, String>,
    val photosAdapter: ColumnAdapter<List<ObjectId>, String>,
    val createdAtAdapter: ColumnAdapter<Timestamp, Long>,
    val modifiedAtAdapter: ColumnAdapter<Timestamp, Long>
  )
}
