package app.db

import app.cash.sqldelight.ColumnAdapter
import time.Timestamp

/**
 * Each adapter turns a Kotlin value into a stored Long.
 */
class WidgetColumnAdapters(
  val widgetAdapter: ColumnAdapter<Widget, Long>,
  val timeAdapter: ColumnAdapter<Widget?, Long>,
  val statusAdapter: ColumnAdapter<Status, Long>,
  val createdAtAdapter: ColumnAdapter<Timestamp, Long>,
  val modifiedAtAdapter: ColumnAdapter<Timestamp?, Long>,
)
