package app.db

import app.cash.sqldelight.ColumnAdapter

/**
 * The map, list and entity values each store as one String column, so each adapter's encode and
 * decode must round-trip exactly.
 */
public class CompanyRecordAdapters(
  public val _idAdapter: ColumnAdapter<Id<app.db.CompanyRecord>, String>,
  public val companyPhotoAdapter: ColumnAdapter<CompanyPhoto, String>,
  public val startDateAdapter: ColumnAdapter<Timestamp, String?>,
  public val endDateAdapter: ColumnAdapter<Timestamp, String?>,
  public val entitiesAdapter: ColumnAdapter<CompanyRecordEntity, String>,
  public val photoIdAdapter: ColumnAdapter<Id<app.db.Photo>, String>,
  public val reactionsAdapter: ColumnAdapter<Map<Id<app.db.User>, Reaction>, String>,
  public val createdAtAdapter: ColumnAdapter<Timestamp, String>,
  public val modifiedAtAdapter: ColumnAdapter<Timestamp, String?>,
  public val photoIdsAdapter: ColumnAdapter<List<Id<Photo>>, String>,
)
