package app.db

import app.cash.sqldelight.ColumnAdapter
import alredor.core.ObjectId
import time.Timestamp

/**
 * Ids and photo are stored as bytes and all three timestamps as Long. Role is a list stored as
 * one text column.
 */
class AppUserAdapter(
  private val _idAdapter: ColumnAdapter<ObjectId, ByteArray>,
  private val roleAdapter: ColumnAdapter<List<String>, String>,
  private val photoAdapter: ColumnAdapter<ObjectId, ByteArray>,
  private val createdAtAdapter: ColumnAdapter<Timestamp, Long>,
  private val modifiedAtAdapter: ColumnAdapter<Timestamp, Long>,
  private val modifiedAtClientAdapter: ColumnAdapter<Timestamp, Long>
)
