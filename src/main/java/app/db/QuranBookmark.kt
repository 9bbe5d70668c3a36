/*
 * Holds one bookmarked ayah, keyed by surah and ayah numbers, with its creation and optional
 * modification time.
 */
package app.db

import app.cash.sqldelight.ColumnAdapter
import time.Timestamp

/**
 * Bookmark ayah into favorite
 */
data class QuranBookmark(
  val surah: Int,
  val ayah: Int,
  val createdAt: Timestamp,
  val modifiedAt: Timestamp?
) {
  /**
   * Converts each field to the Long kept in its column.
   */
  class Adapter(
    val surahAdapter: ColumnAdapter<Int, Long>,
    val ayahAdapter: ColumnAdapter<Int, Long>,
    val createdAtAdapter: ColumnAdapter<Timestamp, Long>,
    val modifiedAtAdapter: ColumnAdapter<Timestamp, Long>
  )
}
