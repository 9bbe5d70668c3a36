/*
 * Holds one stored record as an immutable value; its nested adapter bundle converts the ObjectId
 * id to bytes and both timestamps to longs for the database.
 */
package app.db

import app.cash.sqldelight.ColumnAdapter
import alredor.core.ObjectId
import time.Timestamp

public data class AppContact(
  public val _id: ObjectId,
  public val type: String,
  public val subType: String,
  public val content: String,
  public val createdAt: Timestamp,
  public val modifiedAt: Timestamp?,
  public val deleted: Boolean,
) {
  public class AppContactAdapter(
    public val _idAdapter: ColumnAdapter<ObjectId, ByteArray>,
    public val createdAtAdapter: ColumnAdapter<Timestamp, Long>,
    public val modifiedAtAdapter: ColumnAdapter<Timestamp, Long>,
  )
}
