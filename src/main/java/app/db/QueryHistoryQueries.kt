/*
 * Keeps a history of search queries for each PostType source, encoding the source and timestamps
 * with the supplied adapters. The deleteByQuery and upsertQuery writes both notify listeners on
 * the QueryHistory table. Reads return a Query whose listeners are registered on that same table,
 * so those writes reach them. Rows are read by column position, so the mapper relies on the column
 * order query, source, createdAt, modifiedAt.
 */
package app.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import feed.PostType
import time.Timestamp

class QueryHistoryQueries(
  driver: SqlDriver,
  private val QueryHistoryAdapter: QueryHistory.QueryHistoryAdapters,
) : TransacterImpl(driver) {

  public fun deleteByQuery(query: String) {
    // Only the query text is matched, so the query is removed under every source.
    driver.execute(1_791_009_808, """DELETE FROM QueryHistory WHERE query = ?""", 1) {
          bindString(0, query)
        }
    notifyQueries(1_791_009_808) { emit ->
      emit("QueryHistory")
    }
  }

  public fun selectLastQueries(source: PostType): Query<QueryHistory> = selectLastQueries(source) {
      query, source_, createdAt, modifiedAt -> 
    QueryHistory(
      query,
      source_,
      createdAt,
      modifiedAt
    )
  }

  /**
   * Columns 0 to 2 are forced with !! and throw if NULL; a NULL modifiedAt stays null without
   * being decoded.
   */
  public fun <T : Any> selectLastQueries(source: PostType, mapper: (query: String, source:
      PostType, createdAt: Timestamp, modifiedAt: Timestamp?) -> T): Query<T> = SelectLastQuery(
      source) { cursor ->
    mapper(
      cursor.getString(0)!!,
      QueryHistoryAdapter.sourceAdapter.decode(cursor.getString(1)!!),
      QueryHistoryAdapter.createdAtAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)?.let { QueryHistoryAdapter.modifiedAtAdapter.decode(it) }
    )
  }

  public fun upsertQuery(
    query: String,
    source: PostType,
    modifiedAt: Timestamp?,
    createdAt: Timestamp,
  ) {
    // The transaction keeps the update and the conditional insert together, so changes() in the
    // insert sees the count from this update.
    transaction {
      // Setting query and source to the values matched in WHERE leaves them unchanged, so a match
      // only refreshes modifiedAt and keeps the row's original createdAt.
      driver.execute(-705_820_603, """
          |UPDATE QueryHistory
          |    SET query = ?, source = ?, modifiedAt = ?
          |    WHERE query = ? AND source = ?
          """.trimMargin(), 5) {
            val sourceEncoded = QueryHistoryAdapter.sourceAdapter.encode(source)
            bindString(0, query)
            bindString(1, sourceEncoded)
            bindLong(2,
                modifiedAt?.let { QueryHistoryAdapter.modifiedAtAdapter.encode(it) })
            // Indexes 3 and 4 repeat the same values bound at 0 and 1 for the WHERE match.
            bindString(3, query)
            bindString(4, sourceEncoded)
          }
      // Inserts only when the update above matched no row.
      driver.execute(-705_820_602, """
          |INSERT INTO QueryHistory(query, source, createdAt, modifiedAt)
          |    SELECT ?, ?, ?, ?
          |    WHERE (SELECT changes() = 0)
          """.trimMargin(), 4) {
            bindString(0, query)
            bindString(1,
                QueryHistoryAdapter.sourceAdapter.encode(source))
            bindLong(2,
                QueryHistoryAdapter.createdAtAdapter.encode(createdAt))
            bindLong(3,
                modifiedAt?.let { QueryHistoryAdapter.modifiedAtAdapter.encode(it) })
          }
    }
    notifyQueries(1_353_453_972) { emit ->
      emit("QueryHistory")
    }
  }

  private inner class SelectLastQuery<out T : Any>(public val source: PostType, mapper:
      (SqlCursor) -> T) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("QueryHistory", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("QueryHistory", listener = listener)
    }

    /**
     * In SQLite, NULLs sort last under DESC, so rows with no modifiedAt come after all modified
     * rows.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(233_717_275,
        """SELECT * FROM QueryHistory WHERE source = ? ORDER BY modifiedAt DESC""", mapper, 1) {
      bindString(0, QueryHistoryAdapter.sourceAdapter.encode(source))
    }

    override fun toString(): String = "QueryHistory.sq:selectLastQueries"
  }
}
