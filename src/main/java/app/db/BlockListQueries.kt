/*
 * Counts, inserts and deletes keywords in the BlockList table; each write notifies listeners of
 * that table, so a live countKeywords query re-runs after it.
 */
package app.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

public class BlockListQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  public fun countKeywords(): Query<Long> = Query(210239674, arrayOf("BlockList"), driver, "Ads.sq",
      "countKeywords", "SELECT count(*) FROM BlockList") { cursor ->
    cursor.getLong(0)!!
  }

  public fun deleteKeyword(keyword: String) {
    driver.execute(-420039521, "DELETE FROM BlockList WHERE keyword = ?", 1) {
      bindString(0, keyword)
    }
    notifyQueries(-420039521) { emit ->
      emit("BlockList")
    }
  }

  public fun insertKeyword(keyword: String) {
    // OR REPLACE swaps out a row that clashes with a uniqueness constraint instead of failing the
    // insert.
    driver.execute(-871580871, "INSERT OR REPLACE INTO BlockList(keyword) VALUES(?)", 1) {
      bindString(0, keyword)
    }
    notifyQueries(-871580871) { emit ->
      emit("BlockList")
    }
  }
}
