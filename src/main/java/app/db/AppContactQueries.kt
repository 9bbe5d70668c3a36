/*
 * Reads and writes AppContact rows through a SqlDriver, using the given adapter to convert
 * ObjectId and Timestamp columns both when binding and when reading. Each read method returns a
 * Query tied to the "AppContact" table, and insert notifies that table after its write, so
 * registered listeners learn that their results may have changed. Each reader comes in two forms:
 * one takes a caller's mapper, and the other builds AppContact directly.
 */
package app.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import time.Timestamp
import app.cash.sqldelight.TransacterImpl
import alredor.core.ObjectId

class AppContactQueries(
  driver: SqlDriver,
  private val AppContactAdapter: AppContact.AppContactAdapter
) : TransacterImpl(driver) {
  /**
   * count(*) returns a row even for an empty table (value 0), so the non-null assertion on column
   * 0 holds.
   */
  fun count(): Query<Long> = Query(
    -896741917,
    arrayOf("AppContact"),
    driver,
    "AppContact.sq",
    "count",
    "SELECT count(*) AS totalCount FROM AppContact"
	) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Columns are read by position 0 to 6. This relies on SELECT * returning _id, type, subType,
   * content, createdAt, modifiedAt, deleted in that order, the same order that insert writes. Only
   * modifiedAt may be null: a null value skips the adapter and passes null, while a null in any
   * other column fails its assertion.
   */
  fun <T : Any> findTypeAndSubType(
    type: String,
    subType: String,
    mapper: (
      _id: ObjectId,
      type: String,
      subType: String,
      content: String,
      createdAt: Timestamp,
      modifiedAt: Timestamp?,
      deleted: Boolean
    ) -> T
  ): Query<T> = FindTypeAndSubTypeQuery(type, subType) { cursor ->
    mapper(
      AppContactAdapter._idAdapter.decode(cursor.getBytes(0)!!),
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      AppContactAdapter.createdAtAdapter.decode(cursor.getLong(4)!!),
      cursor.getLong(5)?.let { AppContactAdapter.modifiedAtAdapter.decode(it) },
      cursor.getBoolean(6)!!
    )
  }

  fun findTypeAndSubType(type: String, subType: String): Query<AppContact> =
      findTypeAndSubType(type, subType) { _id, type_, subType_, content, createdAt, modifiedAt,
      deleted ->
    AppContact(_id, type_, subType_, content, createdAt, modifiedAt, deleted)
  }

  fun insert(
    _id: ObjectId,
    type: String,
    subType: String,
    content: String,
    createdAt: Timestamp,
    modifiedAt: Timestamp?,
    deleted: Boolean
  ) {
    // The 7 is the statement's parameter count, and the binder fills indices 0 to 6 in column-list
    // order.
    driver.execute(-1858412443, """
    |INSERT INTO AppContact(_id, type, subType, content, createdAt, modifiedAt, deleted)
    |VALUES(?, ?, ?, ?, ?, ?, ?)
    """.trimMargin(), 7) {
      bindBytes(0, AppContactAdapter._idAdapter.encode(_id))
      bindString(1, type)
      bindString(2, subType)
      bindString(3, content)
      bindLong(4, AppContactAdapter.createdAtAdapter.encode(createdAt))
      // A null modifiedAt is bound as SQL NULL without calling the adapter, which mirrors the read
      // side.
      bindLong(5, modifiedAt?.let { AppContactAdapter.modifiedAtAdapter.encode(it) })
      bindBoolean(6, deleted)
    }
    // This runs after the write so that listeners on AppContact, including those of count and
    // selectAll, re-run their queries instead of keeping stale results.
    notifyQueries(-1858412443) { emit -> emit("AppContact") }
  }

  fun <T : Any> selectAll(mapper: (
    _id: ObjectId,
    type: String,
    subType: String,
    content: String,
    createdAt: Timestamp,
    modifiedAt: Timestamp?,
    deleted: Boolean
  ) -> T): Query<T> = Query(1126878681, arrayOf("AppContact"), driver, "AppContact.sq",
      "selectAll", "SELECT * FROM AppContact") { cursor ->
    mapper(
      AppContactAdapter._idAdapter.decode(cursor.getBytes(0)!!),
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      AppContactAdapter.createdAtAdapter.decode(cursor.getLong(4)!!),
      cursor.getLong(5)?.let { AppContactAdapter.modifiedAtAdapter.decode(it) },
      cursor.getBoolean(6)!!
    )
  }

  fun selectAll(): Query<AppContact> = selectAll { _id, type, subType, content, createdAt,
      modifiedAt, deleted ->
    AppContact(_id, type, subType, content, createdAt, modifiedAt, deleted)
  }

  /**
   * The query stores type and subType and binds them on every execute, so a re-run after a change
   * uses the same filter. LIMIT 1 returns at most one row, and without an ORDER BY, which match is
   * returned is not fixed.
   */
  private inner class FindTypeAndSubTypeQuery<out T : Any>(
    public val type: String,
    public val subType: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(mapper) {
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(927023202, """
        |SELECT * FROM AppContact
        |WHERE type = ? AND subType = ?
        |LIMIT 1
        """.trimMargin(), mapper, 2) {
      bindString(0, type)
      bindString(1, subType)
    }

    override fun toString(): String = "AppContact.sq:findTypeAndSubType"

    /**
     * The listener is attached to the whole table, so any insert notifies this query even when the
     * new row has a different type.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("AppContact", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("AppContact", listener = listener)
    }
  }
}
