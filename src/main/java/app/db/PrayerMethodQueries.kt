/*
 * Provides reads and an upsert for the PrayerMethod table over a SqlDriver, and converts the
 * non-primitive columns through the adapter object passed to the constructor. The read queries
 * decode each cursor row by column position: 0 is _id, then name, nameId, algorithm, countries,
 * enabled, sortOrder, createdAt, modifiedAt and userDefined, with 10 as adjustments. Every query
 * listens on the "PrayerMethod" table key. After upsert finishes its transaction, it notifies that
 * key, so any query being observed runs again.
 */
package app.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import alredor.core.LocaleString
import alredor.core.ObjectId
import alredor.core.PrayerAdjustments
import alredor.core.PrayerAlgorithm
import time.Timestamp

class PrayerMethodQueries(
  driver: SqlDriver,
  private val PrayerMethodAdapter: PrayerMethod.PrayerMethodAdapter,
) : TransacterImpl(driver) {
  /**
   * count(*) always yields one row, and its value is 0 for an empty table, so the non-null
   * assertion on column 0 holds.
   */
  public fun createCountQuery(): Query<kotlin.Long> {
    return Query(1539985114, arrayOf("PrayerMethod"), driver, "PrayerMethod.sq", "count", "SELECT count(*) AS totalCount FROM PrayerMethod") { cursor ->
        cursor.getLong(0)!!
      }
  }

  /**
   * Returns every row whose nameId equals the argument. The query itself does not limit the result
   * to a single row.
   */
  public fun findByNameId(nameId: kotlin.String): Query<PrayerMethod> {
    return findByNameIdMapped(nameId) { _id, name, nameId_, algorithm, countries, enabled, sortOrder, createdAt, modifiedAt, userDefined, adjustments ->
      PrayerMethod(_id, name, nameId_, algorithm, countries, enabled, sortOrder, createdAt, modifiedAt, userDefined, adjustments)
    }
  }

  /**
   * Non-null assertions throw if a column that is read as required comes back NULL. Only
   * modifiedAt (8) and adjustments (10) are nullable here. A NULL in either passes null to the
   * mapper without calling the adapter.
   */
  public fun <T : kotlin.Any> findByNameIdMapped(nameId: kotlin.String, mapper: (_id: ObjectId, name: LocaleString, nameId: kotlin.String, algorithm: PrayerAlgorithm, countries: kotlin.collections.List<kotlin.String>, enabled: kotlin.Boolean, sortOrder: kotlin.Double, createdAt: Timestamp, modifiedAt: Timestamp?, userDefined: kotlin.Boolean, adjustments: PrayerAdjustments?) -> T): Query<T> {
    return FindByNameIdQuery(nameId) { cursor ->
      mapper(PrayerMethodAdapter._idAdapter.decode(cursor.getBytes(0)!!), PrayerMethodAdapter.nameAdapter.decode(cursor.getString(1)!!), cursor.getString(2)!!, PrayerMethodAdapter.algorithmAdapter.decode(cursor.getString(3)!!), PrayerMethodAdapter.countriesAdapter.decode(cursor.getString(4)!!), cursor.getBoolean(5)!!, cursor.getDouble(6)!!, PrayerMethodAdapter.createdAtAdapter.decode(cursor.getLong(7)!!), cursor.getLong(8)?.let { PrayerMethodAdapter.modifiedAtAdapter.decode(it) }, cursor.getBoolean(9)!!, cursor.getString(10)?.let { PrayerMethodAdapter.adjustmentsAdapter.decode(it) })
    }
  }

  /**
   * The SQL has no ORDER BY, so rows come back in the database's order and sortOrder is not
   * applied.
   */
  public fun selectAll(): Query<PrayerMethod> {
    return selectAllMapped { _id, name, nameId, algorithm, countries, enabled, sortOrder, createdAt, modifiedAt, userDefined, adjustments ->
      PrayerMethod(_id, name, nameId, algorithm, countries, enabled, sortOrder, createdAt, modifiedAt, userDefined, adjustments)
    }
  }

  /**
   * The mapper reads columns by index, so this relies on the table's column order matching the
   * positions 0 to 10 used here.
   */
  public fun <T : kotlin.Any> selectAllMapped(mapper: (_id: ObjectId, name: LocaleString, nameId: kotlin.String, algorithm: PrayerAlgorithm, countries: kotlin.collections.List<kotlin.String>, enabled: kotlin.Boolean, sortOrder: kotlin.Double, createdAt: Timestamp, modifiedAt: Timestamp?, userDefined: kotlin.Boolean, adjustments: PrayerAdjustments?) -> T): Query<T> {
    return Query(121699152, arrayOf("PrayerMethod"), driver, "PrayerMethod.sq", "selectAll", "SELECT * FROM PrayerMethod") { cursor ->
        mapper(PrayerMethodAdapter._idAdapter.decode(cursor.getBytes(0)!!), PrayerMethodAdapter.nameAdapter.decode(cursor.getString(1)!!), cursor.getString(2)!!, PrayerMethodAdapter.algorithmAdapter.decode(cursor.getString(3)!!), PrayerMethodAdapter.countriesAdapter.decode(cursor.getString(4)!!), cursor.getBoolean(5)!!, cursor.getDouble(6)!!, PrayerMethodAdapter.createdAtAdapter.decode(cursor.getLong(7)!!), cursor.getLong(8)?.let { PrayerMethodAdapter.modifiedAtAdapter.decode(it) }, cursor.getBoolean(9)!!, cursor.getString(10)?.let { PrayerMethodAdapter.adjustmentsAdapter.decode(it) })
      }
  }

  // Updates the row with the given _id, or inserts it when the update changed nothing.
  public fun upsert(
    name: LocaleString,
    nameId: kotlin.String,
    algorithm: PrayerAlgorithm,
    adjustments: PrayerAdjustments?,
    countries: kotlin.collections.List<kotlin.String>,
    enabled: kotlin.Boolean,
    sortOrder: kotlin.Double,
    createdAt: Timestamp,
    modifiedAt: Timestamp?,
    userDefined: kotlin.Boolean,
    _id: ObjectId,
  ) {
    // Both statements run in one transaction. As a result, the INSERT's changes() check reads the
    // row count of this UPDATE and not that of some other write. For example, if _id exists, the
    // UPDATE matches 1 row, changes() is 1 and the INSERT selects nothing; if _id is absent,
    // changes() is 0 and one row is inserted.
    transaction {
      driver.execute(983678837, """
          |UPDATE PrayerMethod
          |    SET name = ?, nameId = ?, algorithm = ?, adjustments =?, countries = ?, enabled = ?, sortOrder = ?, createdAt = ?, modifiedAt = ?, userDefined = ?
          |    WHERE _id = ?
          """.trimMargin(), 11) {
        // Bind indices are zero-based and follow the order of the placeholders, so _id binds last
        // at index 10 for the WHERE clause.
        bindString(0, PrayerMethodAdapter.nameAdapter.encode(name))
        bindString(1, nameId)
        bindString(2, PrayerMethodAdapter.algorithmAdapter.encode(algorithm))
        // A null adjustments value binds SQL NULL instead of an encoded string. modifiedAt works
        // the same way at index 8.
        bindString(3, adjustments?.let { PrayerMethodAdapter.adjustmentsAdapter.encode(it) })
        bindString(4, PrayerMethodAdapter.countriesAdapter.encode(countries))
        bindBoolean(5, enabled)
        bindDouble(6, sortOrder)
        bindLong(7, PrayerMethodAdapter.createdAtAdapter.encode(createdAt))
        bindLong(8, modifiedAt?.let { PrayerMethodAdapter.modifiedAtAdapter.encode(it) })
        bindBoolean(9, userDefined)
        bindBytes(10, PrayerMethodAdapter._idAdapter.encode(_id))
      }

      // Here _id comes first, because the explicit column list puts it first. Each bind index must
      // match this list, not the UPDATE's order.
      driver.execute(983678838, """
          |INSERT INTO PrayerMethod(_id, name, nameId, algorithm, adjustments, countries, enabled, sortOrder, createdAt, modifiedAt, userDefined)
          |    SELECT ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?
          |    WHERE (SELECT changes() = 0)
          """.trimMargin(), 11) {
        bindBytes(0, PrayerMethodAdapter._idAdapter.encode(_id))
        bindString(1, PrayerMethodAdapter.nameAdapter.encode(name))
        bindString(2, nameId)
        bindString(3, PrayerMethodAdapter.algorithmAdapter.encode(algorithm))
        bindString(4, adjustments?.let { PrayerMethodAdapter.adjustmentsAdapter.encode(it) })
        bindString(5, PrayerMethodAdapter.countriesAdapter.encode(countries))
        bindBoolean(6, enabled)
        bindDouble(7, sortOrder)
        bindLong(8, PrayerMethodAdapter.createdAtAdapter.encode(createdAt))
        bindLong(9, modifiedAt?.let { PrayerMethodAdapter.modifiedAtAdapter.encode(it) })
        bindBoolean(10, userDefined)
      }
    }

    // This runs after the transaction block. Every listener registered under "PrayerMethod" is
    // notified, including findByNameId queries for other nameIds.
    notifyQueries(1011078340) { emit ->
      emit("PrayerMethod")
    }
  }

  /**
   * Keeps nameId and binds it again on every execute, so a re-run after a notification repeats the
   * same lookup.
   */
  private inner class FindByNameIdQuery<out T : kotlin.Any>(
    public val nameId: kotlin.String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      return driver.executeQuery(552055019, """SELECT * FROM PrayerMethod WHERE nameId = ?""", mapper, 1) {
        bindString(0, nameId)
      }
    }

    /**
     * Listeners attach to the whole table key, not to this nameId.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("PrayerMethod", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("PrayerMethod", listener = listener)
    }

    override fun toString(): kotlin.String = "PrayerMethod.sq:findByNameId"
  }
}
