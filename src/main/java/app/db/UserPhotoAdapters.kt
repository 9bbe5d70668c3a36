package app.db

import app.cash.sqldelight.ColumnAdapter

/**
 * Ids are typed by entity so user and photo ids cannot be swapped; all timestamps store as String.
 */
public class UserPhotoAdapters(
  public val _idAdapter: ColumnAdapter<Id<app.db.UserPhoto>, String>,
  public val userIdAdapter: ColumnAdapter<Id<app.db.User>, String>,
  public val photoIdAdapter: ColumnAdapter<Id<app.db.Photo>, String>,
  public val createdAtAdapter: ColumnAdapter<Timestamp, String>,
  public val modifiedAtAdapter: ColumnAdapter<Timestamp, String>,
  public val modifiedAtClientAdapter: ColumnAdapter<Timestamp, String>,
)
