/*
 * Deletes every row of QuranReadingProgress through the driver, then notifies queries listening on
 * that table so they run again.
 */
package app.db

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

public class QuranQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  public fun resetReadingProgress() {
    driver.execute(-1_339_470_586, "DELETE FROM QuranReadingProgress", 0)
    notifyQueries(-1_339_470_586) { emit ->
      emit("QuranReadingProgress")
    }
  }
}
