package app.db

import app.cash.sqldelight.ColumnAdapter
import feed.CycleType
import time.Timestamp

/**
 * One stored reminder cycle. endTime and modifiedAt may be null, so their adapters are only
 * applied to values that are present.
 */
data class ExcuseChecker(
  val id: Long,
  val startTime: Timestamp,
  val endTime: Timestamp?,
  val remindInDays: Int,
  val state: CycleType,
  val createdAt: Timestamp,
  val modifiedAt: Timestamp?
) {
  /**
   * Each adapter converts between the Kotlin field type and the value stored in the database
   * column: Long, or the constant's name for state.
   */
  class Adapter(
    val startTimeAdapter: ColumnAdapter<Timestamp, Long>,
    val endTimeAdapter: ColumnAdapter<Timestamp, Long>,
    val remindInDaysAdapter: ColumnAdapter<Int, Long>,
    val stateAdapter: ColumnAdapter<CycleType, String>,
    val createdAtAdapter: ColumnAdapter<Timestamp, Long>,
    val modifiedAtAdapter: ColumnAdapter<Timestamp, Long>
  )
}
