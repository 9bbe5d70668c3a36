/*
 * Describes one greeting text row. Its nested Adapter holds converters for the fields stored as
 * bytes, text or Long, while plain strings and booleans need none.
 */
package app.db

import app.cash.sqldelight.ColumnAdapter
import feed.TextSlot
import alredor.core.ObjectId
import alredor.database.model.TextEntityData
import time.Timestamp

data class GreetingText(
  val _id: ObjectId,
  val content: String,
  val entities: List<TextEntityData>,
  val language: String,
  val tagId: ObjectId,
  val textType: TextSlot,
  val forPremium: Boolean,
  val deleted: Boolean,
  val moderated: Boolean,
  val createdAt: Timestamp,
  val modifiedAt: Timestamp?
) {
  /**
   * The converter types are non-null, so a null modifiedAt never reaches modifiedAtAdapter.
   */
  class Adapter(
    val _idAdapter: ColumnAdapter<ObjectId, ByteArray>,
    val entitiesAdapter: ColumnAdapter<List<TextEntityData>, String>,
    val tagIdAdapter: ColumnAdapter<ObjectId, ByteArray>,
    val textTypeAdapter: ColumnAdapter<TextSlot, String>,
    val createdAtAdapter: ColumnAdapter<Timestamp, Long>,
    val modifiedAtAdapter: ColumnAdapter<Timestamp, Long>
  )
}
