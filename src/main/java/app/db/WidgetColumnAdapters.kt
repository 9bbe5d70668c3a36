package app.db

import app.cash.sqldelight.ColumnAdapter
import feed.SyncState
import feed.WidgetType
import time.Timestamp

/**
 * Each adapter turns a Kotlin value into a stored Long, or text for widget and status.
 */
class WidgetColumnAdapters(
  val widgetAdapter: ColumnAdapter<WidgetType, String>,
  val timeAdapter: ColumnAdapter<Timestamp, Long>,
  val statusAdapter: ColumnAdapter<SyncState, String>,
  val createdAtAdapter: ColumnAdapter<Timestamp, Long>,
  val modifiedAtAdapter: ColumnAdapter<Timestamp, Long>,
)
