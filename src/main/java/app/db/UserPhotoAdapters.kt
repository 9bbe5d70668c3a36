package app.db

import app.cash.sqldelight.ColumnAdapter
import alredor.core.ObjectId
import time.Timestamp

/**
 * Ids store as bytes; all timestamps store as Long.
 */
public class UserPhotoAdapters(
  public val _idAdapter: ColumnAdapter<ObjectId, ByteArray>,
  public val userIdAdapter: ColumnAdapter<ObjectId, ByteArray>,
  public val photoIdAdapter: ColumnAdapter<ObjectId, ByteArray>,
  public val createdAtAdapter: ColumnAdapter<Timestamp, Long>,
  public val modifiedAtAdapter: ColumnAdapter<Timestamp, Long>,
  public val modifiedAtClientAdapter: ColumnAdapter<Timestamp, Long>,
)
