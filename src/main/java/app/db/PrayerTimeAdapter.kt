package app.db

import app.cash.sqldelight.ColumnAdapter
import time.Timestamp

/**
 * Prayer time column converters: date parts and timestamps map to Long, prayer and status to text.
 */
class PrayerTimeAdapter(
    val yearAdapter: ColumnAdapter<Int, Long>,
    val monthAdapter: ColumnAdapter<Int, Long>,
    val dayAdapter: ColumnAdapter<Int, Long>,
    val prayerAdapter: ColumnAdapter<String, String>,
    val timeAdapter: ColumnAdapter<Timestamp, Long>,
    val statusAdapter: ColumnAdapter<String, String>,
    val createdAtAdapter: ColumnAdapter<Timestamp, Long>,
    val modifiedAtAdapter: ColumnAdapter<Timestamp, Long>
)
