package app.db

import app.cash.sqldelight.ColumnAdapter
import alredor.core.ObjectId
import time.Timestamp

/**
 * Ids and all three timestamps are stored as text. Role and photo are String on both sides, so any
 * conversion is left to the adapters passed in.
 */
class AppUserAdapter(
  private val _idAdapter: ColumnAdapter<ObjectId, ByteArray>,
  private val roleAdapter: ColumnAdapter<String, String>,
  private val photoAdapter: ColumnAdapter<String, String>,
  private val createdAtAdapter: ColumnAdapter<Timestamp, String>,
  private val modifiedAtAdapter: ColumnAdapter<Timestamp, String>,
  private val modifiedAtClientAdapter: ColumnAdapter<Timestamp, String>
)
