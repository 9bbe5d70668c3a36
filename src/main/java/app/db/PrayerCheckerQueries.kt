/*
 * Runs the SQL for two tables, PrayerChecker with dated prayer statuses and ExcuseChecker with
 * time spans carrying a state and a reminder day count, over a SqlDriver. Reads return Query
 * objects built from private inner classes that bind parameters, run a SELECT and subscribe
 * listeners by table name. Writes run their statements and then call notifyQueries with the same
 * table name, so live queries on that table re-run. Every value passes through the adapters given
 * to the constructor, which convert domain types to and from the longs and strings stored in the
 * columns.
 */
package app.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import feed.CycleType
import feed.TaskStatus
import app.settings.Prayer
import time.Timestamp

/**
 * The driver goes to TransacterImpl, which supplies the driver, transaction and notifyQueries
 * members used below; both adapter sets are used for every bind and every decode.
 */
class PrayerCheckerQueries(
  driver: SqlDriver,
  private val prayerCheckerAdapter: PrayerChecker.PrayerCheckerAdapters,
  private val excuseCheckerAdapter: ExcuseChecker.Adapter,
) : TransacterImpl(driver) {
  /**
   * Default form that puts every column into an ExcuseChecker, in column order.
   */
  public fun excuseStateFor(time: Timestamp): Query<ExcuseChecker> = excuseStateFor(time) { id, startTime, endTime, remindInDays, state, createdAt, modifiedAt ->
    ExcuseChecker(
      id,
      startTime,
      endTime,
      remindInDays,
      state,
      createdAt,
      modifiedAt
    )
  }

  /**
   * Columns are read by position 0 to 6, so this relies on SELECT * returning id, startTime,
   * endTime, remindInDays, state, createdAt and modifiedAt in that order. Only endTime and
   * modifiedAt may be NULL and are decoded only when present; a NULL in any other column throws at
   * the !!.
   */
  public fun <T : Any> excuseStateFor(time: Timestamp, mapper: (
    id: Long,
    startTime: Timestamp,
    endTime: Timestamp?,
    remindInDays: Int,
    state: CycleType,
    createdAt: Timestamp,
    modifiedAt: Timestamp?,
  ) -> T): Query<T> = ExcuseStateFor(time) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      excuseCheckerAdapter.startTimeAdapter.decode(cursor.getLong(1)!!),
      cursor.getLong(2)?.let { excuseCheckerAdapter.endTimeAdapter.decode(it) },
      excuseCheckerAdapter.remindInDaysAdapter.decode(cursor.getLong(3)!!),
      excuseCheckerAdapter.stateAdapter.decode(cursor.getString(4)!!),
      excuseCheckerAdapter.createdAtAdapter.decode(cursor.getLong(5)!!),
      cursor.getLong(6)?.let { excuseCheckerAdapter.modifiedAtAdapter.decode(it) }
    )
  }

  /**
   * Default form returning PrayerChecker rows whose time lies inclusively between start and end.
   */
  public fun statusesBetween(start: Timestamp, end: Timestamp): Query<PrayerChecker> = statusesBetween(start, end) { year, month, day, prayer, time, status, createdAt, modifiedAt ->
    PrayerChecker(
      year,
      month,
      day,
      prayer,
      time,
      status,
      createdAt,
      modifiedAt
    )
  }

  /**
   * Cursor layout is year, month, day, prayer, time, status, createdAt, modifiedAt, and only
   * modifiedAt may be NULL.
   */
  public fun <T : Any> statusesBetween(
    start: Timestamp,
    end: Timestamp,
    mapper: (
      year: Int,
      month: Int,
      day: Int,
      prayer: Prayer,
      time: Timestamp,
      status: TaskStatus,
      createdAt: Timestamp,
      modifiedAt: Timestamp?,
    ) -> T,
  ): Query<T> = StatusesBetween(start, end) { cursor ->
    mapper(
      prayerCheckerAdapter.yearAdapter.decode(cursor.getLong(0)!!),
      prayerCheckerAdapter.monthAdapter.decode(cursor.getLong(1)!!),
      prayerCheckerAdapter.dayAdapter.decode(cursor.getLong(2)!!),
      prayerCheckerAdapter.prayerAdapter.decode(cursor.getString(3)!!),
      prayerCheckerAdapter.timeAdapter.decode(cursor.getLong(4)!!),
      prayerCheckerAdapter.statusAdapter.decode(cursor.getString(5)!!),
      prayerCheckerAdapter.createdAtAdapter.decode(cursor.getLong(6)!!),
      cursor.getLong(7)?.let { prayerCheckerAdapter.modifiedAtAdapter.decode(it) }
    )
  }

  /**
   * The lambda parameters carry a trailing underscore so they do not clash with this method's own
   * year, month and day.
   */
  public fun statusesForDate(
    year: Int,
    month: Int,
    day: Int,
  ): Query<PrayerChecker> = statusesForDate(year, month, day) { year_, month_, day_, prayer, time, status, createdAt, modifiedAt ->
    PrayerChecker(
      year_,
      month_,
      day_,
      prayer,
      time,
      status,
      createdAt,
      modifiedAt
    )
  }

  /**
   * Uses the same cursor layout as statusesBetween, but selects by the stored calendar parts
   * instead of time.
   */
  public fun <T : Any> statusesForDate(
    year: Int,
    month: Int,
    day: Int,
    mapper: (
      year: Int,
      month: Int,
      day: Int,
      prayer: Prayer,
      time: Timestamp,
      status: TaskStatus,
      createdAt: Timestamp,
      modifiedAt: Timestamp?,
    ) -> T,
  ): Query<T> = StatusesForDate(year, month, day) { cursor ->
    mapper(
      prayerCheckerAdapter.yearAdapter.decode(cursor.getLong(0)!!),
      prayerCheckerAdapter.monthAdapter.decode(cursor.getLong(1)!!),
      prayerCheckerAdapter.dayAdapter.decode(cursor.getLong(2)!!),
      prayerCheckerAdapter.prayerAdapter.decode(cursor.getString(3)!!),
      prayerCheckerAdapter.timeAdapter.decode(cursor.getLong(4)!!),
      prayerCheckerAdapter.statusAdapter.decode(cursor.getString(5)!!),
      prayerCheckerAdapter.createdAtAdapter.decode(cursor.getLong(6)!!),
      cursor.getLong(7)?.let { prayerCheckerAdapter.modifiedAtAdapter.decode(it) }
    )
  }

  /**
   * Plain insert that does not write id or modifiedAt. The bind indexes follow the VALUES order,
   * where state comes before remindInDays, unlike the column order the reads use.
   */
  public fun insertExcuseChecker(
    startTime: Timestamp,
    endTime: Timestamp?,
    state: CycleType,
    remindInDays: Int,
    createdAt: Timestamp,
  ) {
    driver.execute(1610565156, """
    |INSERT INTO ExcuseChecker(startTime, endTime, state, remindInDays, createdAt)
    |VALUES (?, ?, ?, ?, ?)
    """.trimMargin(), 5) {
      bindLong(0, excuseCheckerAdapter.startTimeAdapter.encode(startTime))
      // A null endTime stores NULL, which leaves the span open for excuseStateFor.
      bindLong(1, endTime?.let { excuseCheckerAdapter.endTimeAdapter.encode(it) })
      bindString(2, excuseCheckerAdapter.stateAdapter.encode(state))
      bindLong(3, excuseCheckerAdapter.remindInDaysAdapter.encode(remindInDays))
      bindLong(4, excuseCheckerAdapter.createdAtAdapter.encode(createdAt))
    }
    notifyQueries(1610565156) { emit -> emit("ExcuseChecker") }
  }

  public fun insertPrayerChecker(
    year: Int,
    month: Int,
    day: Int,
    prayer: Prayer,
    time: Timestamp,
    status: TaskStatus,
    createdAt: Timestamp,
    modifiedAt: Timestamp?,
  ) {
    // With INSERT OR IGNORE, a row that breaks a table constraint is skipped without error, so an
    // existing entry keeps its stored status; listeners are still notified afterwards.
    driver.execute(-1287183093, """
    |INSERT OR IGNORE INTO PrayerChecker (year, month, day, prayer, time, status, createdAt, modifiedAt)
    |VALUES (?, ?, ?, ?, ?, ?, ?, ?)
    """.trimMargin(), 8) {
      bindLong(0, prayerCheckerAdapter.yearAdapter.encode(year))
      bindLong(1, prayerCheckerAdapter.monthAdapter.encode(month))
      bindLong(2, prayerCheckerAdapter.dayAdapter.encode(day))
      bindString(3, prayerCheckerAdapter.prayerAdapter.encode(prayer))
      bindLong(4, prayerCheckerAdapter.timeAdapter.encode(time))
      bindString(5, prayerCheckerAdapter.statusAdapter.encode(status))
      bindLong(6, prayerCheckerAdapter.createdAtAdapter.encode(createdAt))
      bindLong(7, modifiedAt?.let { prayerCheckerAdapter.modifiedAtAdapter.encode(it) })
    }
    notifyQueries(-1287183093) { emit -> emit("PrayerChecker") }
  }

  /**
   * Setting endTime to null reopens the span. An unknown id changes nothing, but listeners are
   * notified anyway.
   */
  public fun updateExcuseEndTime(endTime: Timestamp?, id: Long) {
    driver.execute(1585819658, """
    |UPDATE ExcuseChecker
    |SET endTime = ?
    |WHERE id = ?
    """.trimMargin(), 2) {
      bindLong(0, endTime?.let { excuseCheckerAdapter.endTimeAdapter.encode(it) })
      bindLong(1, id)
    }
    notifyQueries(1585819658) { emit -> emit("ExcuseChecker") }
  }

  /**
   * days is bound unconverted and added to remindInDays in SQL.
   */
  public fun postponeExcuse(days: Long, id: Long) {
    // For example, remindInDays 3 with days 2 becomes 5; a negative days value lowers it.
    driver.execute(-1088287218, """
    |UPDATE ExcuseChecker
    |SET remindInDays = remindInDays + ?
    |WHERE id = ?
    """.trimMargin(), 2) {
      bindLong(0, days)
      bindLong(1, id)
    }
    notifyQueries(-1088287218) { emit -> emit("ExcuseChecker") }
  }

  // Updates the row for the given day and prayer, or inserts it when the update changed nothing.
  public fun updatePrayerStatus(
    status: TaskStatus,
    time: Timestamp,
    modifiedAt: Timestamp?,
    year: Int,
    month: Int,
    day: Int,
    prayer: Prayer,
    createdAt: Timestamp,
  ) {
    // Both statements run in one transaction, so the changes() check below sees the result of this
    // UPDATE and no write in between.
    transaction(false) {
      driver.execute(1175478300, """
      |UPDATE PrayerChecker
      |    SET status = ?, time = ?, modifiedAt = ?
      |    WHERE year = ? AND month = ? AND day = ? AND prayer = ?
      """.trimMargin(), 7) {
      bindString(0, prayerCheckerAdapter.statusAdapter.encode(status))
      bindLong(1, prayerCheckerAdapter.timeAdapter.encode(time))
      bindLong(2, modifiedAt?.let { prayerCheckerAdapter.modifiedAtAdapter.encode(it) })
      bindLong(3, prayerCheckerAdapter.yearAdapter.encode(year))
      bindLong(4, prayerCheckerAdapter.monthAdapter.encode(month))
      bindLong(5, prayerCheckerAdapter.dayAdapter.encode(day))
      bindString(6, prayerCheckerAdapter.prayerAdapter.encode(prayer))
      }
      // changes() counts the rows altered by the connection's latest INSERT, UPDATE or DELETE,
      // here the UPDATE above. When it matched a row, changes() is 1, the SELECT yields nothing
      // and no insert happens. When no row matched, one row is inserted. createdAt is used only in
      // that insert case, so an existing row keeps its original createdAt.
      driver.execute(1175478301, """
      |INSERT INTO PrayerChecker(year, month, day, prayer, time, status, createdAt, modifiedAt)
      |    SELECT ?, ?, ?, ?, ?, ?, ?, ?
      |    WHERE (SELECT changes() = 0)
      """.trimMargin(), 8) {
      bindLong(0, prayerCheckerAdapter.yearAdapter.encode(year))
      bindLong(1, prayerCheckerAdapter.monthAdapter.encode(month))
      bindLong(2, prayerCheckerAdapter.dayAdapter.encode(day))
      bindString(3, prayerCheckerAdapter.prayerAdapter.encode(prayer))
      bindLong(4, prayerCheckerAdapter.timeAdapter.encode(time))
      bindString(5, prayerCheckerAdapter.statusAdapter.encode(status))
      bindLong(6, prayerCheckerAdapter.createdAtAdapter.encode(createdAt))
      bindLong(7, modifiedAt?.let { prayerCheckerAdapter.modifiedAtAdapter.encode(it) })
      }
    }
    // A single notification after the transaction covers both the update case and the insert case.
    notifyQueries(-597658837) { emit -> emit("PrayerChecker") }
  }

  /**
   * Keeps time so that execute binds it again each time the query re-runs after a notification.
   */
  private inner class ExcuseStateFor<out T : Any>(
    public val time: Timestamp,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * An open span (endTime NULL) matches only when time is strictly after startTime, while a
     * closed span matches inclusively at both ends. For example, a span from 100 to 200 matches at
     * 100 and at 200, but an open span starting at 100 matches at 101 and not at 100.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(-1260191928,
        """
    |SELECT * FROM ExcuseChecker
    |WHERE (endTime IS NULL AND ? > startTime) OR (? BETWEEN startTime AND endTime)
    |ORDER BY startTime
    """.trimMargin(), mapper, 2) {
      // time is encoded once and bound to both placeholders, because both compare it with the same
      // stored timestamp columns.
      val startTime = excuseCheckerAdapter.startTimeAdapter.encode(time)
      bindLong(0, startTime)
      bindLong(1, startTime)
    }

    /**
     * Listeners are keyed by the table name that the write methods emit, so any ExcuseChecker
     * write re-runs this query.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("ExcuseChecker", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("ExcuseChecker", listener = listener)
    }

    override fun toString(): String = "PrayerChecker.sq:getExcuseStateFor"
  }

  private inner class StatusesBetween<out T : Any>(
    public val start: Timestamp,
    public val end: Timestamp,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * BETWEEN includes both ends; when start is later than end, no rows match.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(1870248111, """
    |SELECT * FROM PrayerChecker
    |WHERE time BETWEEN ? AND ?
    |ORDER BY time
    """.trimMargin(), mapper, 2) {
      bindLong(0, prayerCheckerAdapter.timeAdapter.encode(start))
      bindLong(1, prayerCheckerAdapter.timeAdapter.encode(end))
    }

    /**
     * Subscribes to every PrayerChecker write, including an INSERT OR IGNORE that skipped its row.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("PrayerChecker", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("PrayerChecker", listener = listener)
    }

    override fun toString(): String = "PrayerChecker.sq:getStatusesBetween"
  }

  private inner class StatusesForDate<out T : Any>(
    public val year: Int,
    public val month: Int,
    public val day: Int,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Matches on the stored year, month and day columns, so rows are grouped by those parts and
     * not by their time value; rows come back ordered by time.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(1408217278, """
    |SELECT * FROM PrayerChecker
    |WHERE  year = ? AND month = ? AND day = ?
    |ORDER BY time
    """.trimMargin(), mapper, 3) {
      bindLong(0, prayerCheckerAdapter.yearAdapter.encode(year))
      bindLong(1, prayerCheckerAdapter.monthAdapter.encode(month))
      bindLong(2, prayerCheckerAdapter.dayAdapter.encode(day))
    }

    /**
     * Keyed to the same table name as the write methods' emit("PrayerChecker"), so each write
     * re-runs this query.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("PrayerChecker", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("PrayerChecker", listener = listener)
    }

    override fun toString(): String = "PrayerChecker.sq:getStatusesForDate"
  }
}
