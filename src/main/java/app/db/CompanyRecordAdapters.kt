package app.db

import app.cash.sqldelight.ColumnAdapter
import alredor.core.ObjectId
import alredor.database.model.TextEntityData
import alredor.database.model.UserReactionData
import time.Timestamp

/**
 * The list values each store as one String column, so each adapter's encode and
 * decode must round-trip exactly.
 */
public class CompanyRecordAdapters(
  public val _idAdapter: ColumnAdapter<ObjectId, ByteArray>,
  public val companyPhotoAdapter: ColumnAdapter<ObjectId, ByteArray>,
  public val startDateAdapter: ColumnAdapter<Timestamp, Long>,
  public val endDateAdapter: ColumnAdapter<Timestamp, Long>,
  public val entitiesAdapter: ColumnAdapter<List<TextEntityData>, String>,
  public val photoIdAdapter: ColumnAdapter<ObjectId, ByteArray>,
  public val reactionsAdapter: ColumnAdapter<List<UserReactionData>, String>,
  public val createdAtAdapter: ColumnAdapter<Timestamp, Long>,
  public val modifiedAtAdapter: ColumnAdapter<Timestamp, Long>,
  public val photoIdsAdapter: ColumnAdapter<List<ObjectId>, String>,
)
