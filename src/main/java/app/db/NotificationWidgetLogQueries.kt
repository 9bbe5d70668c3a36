/*
 * Records prayer notification and widget sync events in the NotificationLog and WidgetLog tables,
 * and counts notification rows by status over a time range. Each write encodes its arguments
 * through the matching adapter, runs its SQL on the shared driver, then notifies listeners
 * registered for the table it touched. The two upsert methods run an UPDATE and then a conditional
 * INSERT inside one transaction, so exactly one of them takes effect for a given call. The
 * statistics query listens on NotificationLog, so its observers re-run after any NotificationLog
 * write here but not after WidgetLog writes.
 */
package app.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.settings.Prayer
import feed.ScheduleStatus
import feed.SyncState
import feed.WidgetType
import time.Timestamp

class NotificationWidgetLogQueries(
    driver: SqlDriver,
    private val notificationLogAdapter: PrayerTimeAdapter,
    private val widgetLogAdapter: WidgetColumnAdapters,
) : TransacterImpl(driver) {

  fun getStatistics(from: Timestamp, until: Timestamp): Query<Statistics> =
    getStatisticsWith(from, until, ::Statistics)

  /**
   * Reads the three columns by position. The non-null assertions hold because the SQL wraps each
   * sum in ifNull, so even an empty range yields one row of zeros.
   */
  fun <T : Any> getStatisticsWith(from: Timestamp, until: Timestamp, mapper: (
    TotalCalculated: Long,
    TotalPlanned: Long,
    TotalNotified: Long,
  ) -> T): Query<T> = StatisticsQuery(from, until) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2)!!
    )
  }

  /**
   * INSERT OR IGNORE makes SQLite skip a row that would break a constraint instead of failing.
   * Listeners are notified either way.
   */
  fun insertNotificationLog(
    year: Int,
    month: Int,
    day: Int,
    prayer: Prayer,
    time: Timestamp,
    status: ScheduleStatus,
    createdAt: Timestamp,
    modifiedAt: Timestamp?,
  ) {
    driver.execute(1_726_471_654, """
    |INSERT OR IGNORE INTO NotificationLog(year, month, day, prayer, time, status, createdAt, modifiedAt)
    |VALUES (?, ?, ?, ?, ?, ?, ?, ?)
    """.trimMargin(), 8) {
      bindLong(0, notificationLogAdapter.yearAdapter.encode(year))
      bindLong(1, notificationLogAdapter.monthAdapter.encode(month))
      bindLong(2, notificationLogAdapter.dayAdapter.encode(day))
      bindString(3, notificationLogAdapter.prayerAdapter.encode(prayer))
      bindLong(4, notificationLogAdapter.timeAdapter.encode(time))
      bindString(5, notificationLogAdapter.statusAdapter.encode(status))
      bindLong(6, notificationLogAdapter.createdAtAdapter.encode(createdAt))
      // A null modifiedAt is bound as SQL NULL rather than encoded.
      bindLong(7, modifiedAt?.let { notificationLogAdapter.modifiedAtAdapter.encode(it) })
    }
    notifyQueries(1_726_471_654) { emit ->
      emit("NotificationLog")
    }
  }

  fun upsertNotificationLog(
    prayer: Prayer,
    time: Timestamp,
    status: ScheduleStatus,
    modifiedAt: Timestamp?,
    year: Int,
    month: Int,
    day: Int,
    createdAt: Timestamp,
  ) {
    // Update the existing row; the insert only runs when the update changed nothing.
    transaction {
      // Matches on year, month, day and prayer. Prayer is set to the same encoded value it is
      // matched on, so a matched row keeps its prayer.
      driver.execute(1_768_336_840, """
      |UPDATE NotificationLog
      |    SET prayer = ?, time = ?, status = ?, modifiedAt = ?
      |    WHERE year = ? AND month = ? AND day = ? AND prayer = ?
      """.trimMargin(), 8) {
        val prayerValue = notificationLogAdapter.prayerAdapter.encode(prayer)
        bindString(0, prayerValue)
        bindLong(1, notificationLogAdapter.timeAdapter.encode(time))
        bindString(2, notificationLogAdapter.statusAdapter.encode(status))
        bindLong(3, modifiedAt?.let { notificationLogAdapter.modifiedAtAdapter.encode(it) })
        bindLong(4, notificationLogAdapter.yearAdapter.encode(year))
        bindLong(5, notificationLogAdapter.monthAdapter.encode(month))
        bindLong(6, notificationLogAdapter.dayAdapter.encode(day))
        bindString(7, prayerValue)
      }
      // changes() reports the rows touched by the UPDATE just run on this connection. Example: the
      // update matched one row, so changes() is 1, the SELECT yields nothing and no row is
      // inserted. If it matched none, changes() is 0 and one new row is inserted.
      driver.execute(1_768_336_841, """
      |INSERT INTO NotificationLog(year, month, day, prayer, time, status, createdAt, modifiedAt)
      |    SELECT ?, ?, ?, ?, ?, ?, ?, ?
      |    WHERE (SELECT changes() = 0)
      """.trimMargin(), 8) {
        bindLong(0, notificationLogAdapter.yearAdapter.encode(year))
        bindLong(1, notificationLogAdapter.monthAdapter.encode(month))
        bindLong(2, notificationLogAdapter.dayAdapter.encode(day))
        bindString(3, notificationLogAdapter.prayerAdapter.encode(prayer))
        bindLong(4, notificationLogAdapter.timeAdapter.encode(time))
        bindString(5, notificationLogAdapter.statusAdapter.encode(status))
        // createdAt is only bound on the insert path, so an existing row keeps its original
        // createdAt.
        bindLong(6, notificationLogAdapter.createdAtAdapter.encode(createdAt))
        bindLong(7, modifiedAt?.let { notificationLogAdapter.modifiedAtAdapter.encode(it) })
      }
    }
    // Runs after the transaction whether the update or the insert took effect.
    notifyQueries(-771343401) { emit ->
      emit("NotificationLog")
    }
  }

  fun upsertWidgetLog(
    widget: WidgetType,
    time: Timestamp,
    timeStr: String,
    status: SyncState,
    modifiedAt: Timestamp?,
    from: Timestamp,
    until: Timestamp,
    createdAt: Timestamp,
  ) {
    // Update rows in the time range; the insert only runs when the update changed nothing.
    transaction {
      // BETWEEN is inclusive at both ends, and every row whose time lies in that range gets the
      // same values. Example: three rows inside the range are all overwritten. If from is greater
      // than until, nothing matches and the insert below runs.
      driver.execute(1_754_774_757, """
      |UPDATE WidgetLog
      |    SET widget = ?, time = ?, timeStr = ?, status = ?, modifiedAt = ?
      |    WHERE time BETWEEN ? AND ?
      """.trimMargin(), 7) {
        bindString(0, widgetLogAdapter.widgetAdapter.encode(widget))
        bindLong(1, widgetLogAdapter.timeAdapter.encode(time))
        bindString(2, timeStr)
        bindString(3, widgetLogAdapter.statusAdapter.encode(status))
        bindLong(4, modifiedAt?.let { widgetLogAdapter.modifiedAtAdapter.encode(it) })
        bindLong(5, widgetLogAdapter.timeAdapter.encode(from))
        bindLong(6, widgetLogAdapter.timeAdapter.encode(until))
      }
      // This insert takes six parameters, not seven, because from and until only bound the update.
      driver.execute(1_754_774_758, """
      |INSERT INTO WidgetLog(widget, time, timeStr, status, createdAt, modifiedAt)
      |    SELECT ?, ?, ?, ?, ?, ?
      |    WHERE (SELECT changes() = 0)
      """.trimMargin(), 6) {
        bindString(0, widgetLogAdapter.widgetAdapter.encode(widget))
        bindLong(1, widgetLogAdapter.timeAdapter.encode(time))
        bindString(2, timeStr)
        bindString(3, widgetLogAdapter.statusAdapter.encode(status))
        bindLong(4, widgetLogAdapter.createdAtAdapter.encode(createdAt))
        bindLong(5, modifiedAt?.let { widgetLogAdapter.modifiedAtAdapter.encode(it) })
      }
    }
    notifyQueries(-579178956) { emit ->
      emit("WidgetLog")
    }
  }

  /**
   * Registers listeners only on NotificationLog, the single table its SQL reads.
   */
  private inner class StatisticsQuery<out T : Any>(
    val from: Timestamp,
    val until: Timestamp,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("NotificationLog", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("NotificationLog", listener = listener)
    }

    /**
     * Each inner SELECT counts one status in one column and puts zeros in the others. The outer
     * sums collapse them into one row. Example: 2 Calculated, 1 Planned and 0 Notified rows give
     * (2,0,0), (0,1,0) and (0,0,0), summed to (2,1,0). Only rows whose stored status text equals
     * these literals are counted.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(297_608_126, """
    |SELECT
    |ifNull(sum(TotalCalculated), 0) AS TotalCalculated,
    |ifNull(sum(TotalPlanned), 0) AS TotalPlanned,
    |ifNull(sum(TotalNotified), 0) AS TotalNotified
    |FROM (
    |SELECT
    |count(*) AS TotalCalculated,
    |0 AS  TotalPlanned,
    |0 AS TotalNotified
    |FROM NotificationLog WHERE status = 'Calculated' AND time BETWEEN ? AND ?
    |UNION ALL
    |SELECT
    |0,
    |count(*) ,
    |0 FROM NotificationLog WHERE status = 'Planned' AND time BETWEEN ? AND ?
    |UNION ALL
    |SELECT
    |0,
    |0,
    |count(*) AS TotalNotified
    |FROM NotificationLog WHERE status = 'Notified' AND time BETWEEN ? AND ?
    |) AS Totals
    """.trimMargin(), mapper, 6) {
        // Each bound is encoded once and bound to all three pairs of placeholders, so every branch
        // counts over the same range.
        val fromValue = notificationLogAdapter.timeAdapter.encode(from)
        val untilValue = notificationLogAdapter.timeAdapter.encode(until)
        bindLong(0, fromValue)
        bindLong(1, untilValue)
        bindLong(2, fromValue)
        bindLong(3, untilValue)
        bindLong(4, fromValue)
        bindLong(5, untilValue)
      }

    override fun toString(): String = "Logs.sq:getNotificaitonStatistics"
  }
}
