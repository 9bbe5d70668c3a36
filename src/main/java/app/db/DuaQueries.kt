/*
 * Runs typed reads and writes for the IxvoNor, DuaCategory and DuaItem tables over a SqlDriver.
 * Each select builds a Query whose mapper reads cursor columns by position, decodes some of them
 * through an adapter and passes the values to a caller-supplied constructor. Each upsert runs an
 * UPDATE and then a conditional INSERT in one transaction. It then notifies queries registered
 * under that table name.
 */
package app.db

import app.cash.sqldelight.db.SqlDriver
import alredor.core.LocaleString
import time.Timestamp
import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl

/**
 * The adapters convert domain values such as LocaleString, Int and Timestamp to and from stored
 * strings and longs. Writes encode with them and reads decode with them, so each pair must
 * round-trip.
 */
public class DuaQueries(
  driver: SqlDriver,
  private val bookAdapter: IxvoNor.IxvoNorAdapters,
  private val categoryAdapter: NameSortAdapters,
  private val itemAdapter: DuaItem.DuaItemAdapters,
) : TransacterImpl(driver) {
  public fun selectBooks(): Query<IxvoNor> = selectBooks(::IxvoNor)

  /**
   * Because the query uses SELECT *, indices 0 to 2 follow the table's column order, and the !!
   * calls require those columns to be non-NULL.
   */
  public fun <T : Any> selectBooks(mapper: (Long, LocaleString, String) -> T): Query<T> =
      Query(1_731_195_718, arrayOf("IxvoNor"), driver, "IxvoNor.sq", "selectBooks", """
  |SELECT * FROM IxvoNor ORDER BY rowid
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      bookAdapter.nameAdapter.decode(cursor.getString(1)!!),
      cursor.getString(2)!!
    )
  }

  public fun <T : Any> selectCategories(mapper: (
      Long,
      LocaleString,
      Int,
      String,
      String,
    ) -> T): Query<T> = Query(1_940_289_280, arrayOf("DuaCategory"), driver, "IxvoNor.sq", "selectCategories",
      """
      |SELECT * FROM DuaCategory ORDER BY sortOrder
      """.trimMargin()) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      categoryAdapter.nameAdapter.decode(cursor.getString(1)!!),
      categoryAdapter.sortOrderAdapter.decode(cursor.getLong(2)!!),
      cursor.getString(3)!!,
      cursor.getString(4)!!
    )
  }

  /**
   * Column 5 is the only one allowed to be NULL; it is decoded only when present and is otherwise
   * passed as null.
   */
  public fun <T : Any> selectItems(mapper: (
      Long,
      Long,
      Long,
      LocaleString,
      LocaleString,
      Timestamp?,
    ) -> T): Query<T> = Query(1_737_799_772, arrayOf("DuaItem"), driver, "IxvoNor.sq", "selectItems", """
  |SELECT * FROM DuaItem ORDER BY createdAt
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2)!!,
      itemAdapter.titleAdapter.decode(cursor.getString(3)!!),
      itemAdapter.bodyAdapter.decode(cursor.getString(4)!!),
      cursor.getLong(5)?.let { itemAdapter.createdAtAdapter.decode(it) }
    )
  }

  public fun selectRandomItem(): Query<DuaItem> = selectRandomItem(::DuaItem)

  /**
   * LIMIT 1 gives at most one row, and an empty table gives none.
   */
  public fun <T : Any> selectRandomItem(mapper: (
      Long,
      Long,
      Long,
      LocaleString,
      LocaleString,
      Timestamp?,
    ) -> T): Query<T> = Query(759_098_202, arrayOf("DuaItem"), driver, "IxvoNor.sq", "selectRandomItem", """
  |SELECT * FROM DuaItem ORDER BY RANDOM() LIMIT 1
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2)!!,
      itemAdapter.titleAdapter.decode(cursor.getString(3)!!),
      itemAdapter.bodyAdapter.decode(cursor.getString(4)!!),
      cursor.getLong(5)?.let { itemAdapter.createdAtAdapter.decode(it) }
    )
  }

  public fun upsertBook(
    name: LocaleString,
    version: String,
    rowId: Long,
  ) {
    transaction {
      // The UPDATE must come first, because the following INSERT tests changes(), which counts the
      // rows touched by the last completed statement.
      driver.execute(-1_336_887_757, """
          |UPDATE IxvoNor
          |    SET name = ?, version = ?
          |    WHERE rowid = ?
          """.trimMargin(), 3) {
            bindString(0, bookAdapter.nameAdapter.encode(name))
            bindString(1, version)
            bindLong(2, rowId)
          }
      // With rowId 7 already present, changes() is 1 and nothing is inserted. Without it,
      // changes() is 0 and the row is created with rowid 7.
      driver.execute(-1_336_887_756, """
          |INSERT INTO IxvoNor(rowid, name, version)
          |    SELECT ?, ?, ?
          |    WHERE (SELECT changes() = 0)
          """.trimMargin(), 3) {
            bindLong(0, rowId)
            bindString(1, bookAdapter.nameAdapter.encode(name))
            bindString(2, version)
          }
    }
    // This runs after the transaction body, so queries watching "IxvoNor" are notified once per
    // upsert, not once per statement.
    notifyQueries(-1_038_261_502, { emit ->
      emit("IxvoNor")
    })
  }

  public fun deleteAll() {
    // Only DuaCategory is cleared here, without a transaction, and only its listeners are
    // notified.
    driver.execute(-1_727_206_090, """DELETE FROM DuaCategory""", 0)
    notifyQueries(-1_727_206_090, { emit ->
      emit("DuaCategory")
    })
  }

  public fun upsertCategory(
    name: LocaleString,
    sortOrder: Int,
    icon: String,
    color: String,
    rowId: Long,
  ) {
    // This uses the same update-then-insert pattern as upsertBook. Both statements bind the same
    // values, so either path leaves the same row.
    transaction {
      driver.execute(-1_011_584_376, """
          |UPDATE DuaCategory
          |    SET name = ?, sortOrder = ?, icon = ?, color = ?
          |    WHERE rowid = ?
          """.trimMargin(), 5) {
            bindString(0, categoryAdapter.nameAdapter.encode(name))
            // The Int sortOrder is stored as a long here and decoded back in selectCategories.
            bindLong(1, categoryAdapter.sortOrderAdapter.encode(sortOrder))
            bindString(2, icon)
            bindString(3, color)
            bindLong(4, rowId)
          }
      driver.execute(-1_011_584_375, """
          |INSERT INTO DuaCategory(rowid, name, sortOrder, icon, color)
          |    SELECT ?, ?, ?, ?, ?
          |    WHERE (SELECT changes() = 0)
          """.trimMargin(), 5) {
            bindLong(0, rowId)
            bindString(1, categoryAdapter.nameAdapter.encode(name))
            bindLong(2, categoryAdapter.sortOrderAdapter.encode(sortOrder))
            bindString(3, icon)
            bindString(4, color)
          }
    }
    notifyQueries(1_786_654_871, { emit ->
      emit("DuaCategory")
    })
  }

  public fun upsertItem(
    bookId: Long,
    categoryId: Long,
    itemId: Long,
    title: LocaleString,
    body: LocaleString,
  ) {
    transaction {
      // The row is matched on bookId and itemId rather than rowid, so that pair acts as the item's
      // key. Only categoryId, title and body really change.
      driver.execute(-1_132_162_083, """
          |UPDATE DuaItem
          |    SET bookId = ?, categoryId = ?, itemId = ?, title = ?, body = ?
          |    WHERE bookId = ? AND itemId = ?
          """.trimMargin(), 7) {
            bindLong(0, bookId)
            bindLong(1, categoryId)
            bindLong(2, itemId)
            bindString(3, itemAdapter.titleAdapter.encode(title))
            bindString(4, itemAdapter.bodyAdapter.encode(body))
            // Parameters 5 and 6 repeat the key for the WHERE clause, which is why the UPDATE
            // takes seven bindings and the INSERT takes five.
            bindLong(5, bookId)
            bindLong(6, itemId)
          }
      // createdAt is not written, so an updated item keeps its value and a new one gets whatever
      // the table supplies.
      driver.execute(-1_132_162_082, """
          |INSERT INTO DuaItem(bookId, categoryId, itemId, title, body)
          |    SELECT ?, ?, ?, ?, ?
          |    WHERE (SELECT changes() = 0)
          """.trimMargin(), 5) {
            bindLong(0, bookId)
            bindLong(1, categoryId)
            bindLong(2, itemId)
            bindString(3, itemAdapter.titleAdapter.encode(title))
            bindString(4, itemAdapter.bodyAdapter.encode(body))
          }
    }
    // This one notification reaches both selectItems and selectRandomItem, since both register
    // under DuaItem.
    notifyQueries(-1_038_048_468, { emit ->
      emit("DuaItem")
    })
  }
}
