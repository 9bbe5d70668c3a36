/*
 * Records one prayer on a given calendar day, with its scheduled time, task status, creation time
 * and optional last change. It is a data class, so it gets value equality. The nested adapters map
 * each property to its stored column type, with prayer and status stored as String.
 */
package app.db

import app.cash.sqldelight.ColumnAdapter
import app.settings.Prayer
import feed.TaskStatus
import time.Timestamp

public data class PrayerChecker(
  public val year: Int,
  public val month: Int,
  public val day: Int,
  public val prayer: Prayer,
  public val time: Timestamp,
  public val status: TaskStatus,
  public val createdAt: Timestamp,
  public val modifiedAt: Timestamp?,
) {
  public class PrayerCheckerAdapters(
    public val yearAdapter: ColumnAdapter<Int, Long>,
    public val monthAdapter: ColumnAdapter<Int, Long>,
    public val dayAdapter: ColumnAdapter<Int, Long>,
    public val prayerAdapter: ColumnAdapter<Prayer, String>,
    public val timeAdapter: ColumnAdapter<Timestamp, Long>,
    public val statusAdapter: ColumnAdapter<TaskStatus, String>,
    public val createdAtAdapter: ColumnAdapter<Timestamp, Long>,
    public val modifiedAtAdapter: ColumnAdapter<Timestamp, Long>,
  )
}
