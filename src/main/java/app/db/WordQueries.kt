/*
 * Counts and inserts rows of the Word table through the SQLDelight driver; each insert then
 * notifies queries listening on Word, such as countWords, so they run again.
 */
package app.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

public class WordQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  public fun countWords(): Query<Long> = Query(-1_517_405_233, arrayOf("Word"), driver, "Word.sq",
      "countWords", "SELECT count(*) FROM Word") { cursor ->
    cursor.getLong(0)!!
  }

  public fun insertWord(word: String) {
    driver.execute(1_204_533_868, "INSERT INTO Word(word) VALUES(?)", 1) {
      bindString(0, word)
    }
    notifyQueries(1_204_533_868) { emit ->
      emit("Word")
    }
  }
}
