/*
 * Bundles the column adapters for a prayer time row, converting calendar fields to Long, the
 * prayer and schedule status to String, and timestamps to Long.
 */
package app.db

import app.cash.sqldelight.ColumnAdapter
import app.settings.Prayer
import feed.ScheduleStatus
import time.Timestamp

class PrayerTimeAdapter(
    val yearAdapter: ColumnAdapter<Int, Long>,
    val monthAdapter: ColumnAdapter<Int, Long>,
    val dayAdapter: ColumnAdapter<Int, Long>,
    val prayerAdapter: ColumnAdapter<Prayer, String>,
    val timeAdapter: ColumnAdapter<Timestamp, Long>,
    val statusAdapter: ColumnAdapter<ScheduleStatus, String>,
    val createdAtAdapter: ColumnAdapter<Timestamp, Long>,
    val modifiedAtAdapter: ColumnAdapter<Timestamp, Long>
)
