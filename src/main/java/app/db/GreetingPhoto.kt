/*
 * Holds one GreetingPhoto row as an immutable value, with an adapter bundle that stores both id
 * columns as bytes and both timestamps as longs.
 */
package app.db

import app.cash.sqldelight.ColumnAdapter
import time.Timestamp
import alredor.core.ObjectId

data class GreetingPhoto(
  val _id: ObjectId,
  val photoId: ObjectId,
  val forPremium: Boolean,
  val deleted: Boolean,
  val moderated: Boolean,
  val createdAt: Timestamp,
  val modifiedAt: Timestamp?
) {
  class GreetingPhotoAdapter(
    val _idAdapter: ColumnAdapter<ObjectId, ByteArray>,
    val photoIdAdapter: ColumnAdapter<ObjectId, ByteArray>,
    val createdAtAdapter: ColumnAdapter<Timestamp, Long>,
    val modifiedAtAdapter: ColumnAdapter<Timestamp, Long>
  )
}
