package app.db

import app.cash.sqldelight.ColumnAdapter

/**
 * Ids are typed by entity, and none of the three timestamp columns is nullable.
 */
public class UserRecordAdapters(
  public val _idAdapter: ColumnAdapter<Id<app.db.UserRecord>, String>,
  public val userIdAdapter: ColumnAdapter<Id<app.db.User>, String>,
  public val createdAtAdapter: ColumnAdapter<Timestamp, String>,
  public val modifiedAtAdapter: ColumnAdapter<Timestamp, String>,
  public val modifiedAtClientAdapter: ColumnAdapter<Timestamp, String>,
)
