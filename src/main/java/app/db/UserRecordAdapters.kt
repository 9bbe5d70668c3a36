package app.db

import app.cash.sqldelight.ColumnAdapter
import alredor.core.ObjectId
import time.Timestamp

/**
 * Ids store as bytes, and none of the three timestamp columns is nullable.
 */
public class UserRecordAdapters(
  public val _idAdapter: ColumnAdapter<ObjectId, ByteArray>,
  public val userIdAdapter: ColumnAdapter<ObjectId, ByteArray>,
  public val createdAtAdapter: ColumnAdapter<Timestamp, Long>,
  public val modifiedAtAdapter: ColumnAdapter<Timestamp, Long>,
  public val modifiedAtClientAdapter: ColumnAdapter<Timestamp, Long>,
)
