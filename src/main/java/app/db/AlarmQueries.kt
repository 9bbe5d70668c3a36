/*
 * Reads and updates the Alarm table through a SQLDelight driver. selectScheduled returns the rows
 * whose scheduled flag is 1. updateAlarm writes both flags for one id and then notifies queries
 * listening on the Alarm table.
 */
package app.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

public class AlarmQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  public fun <T : Any> selectScheduled(mapper: (
    id: Long,
    enabled: Boolean,
    scheduled: Boolean,
  ) -> T): Query<T> = Query(-902_361_517, arrayOf("Alarm"), driver, "Alarm.sq", "selectScheduled",
      "SELECT Alarm.id, Alarm.enabled, Alarm.scheduled FROM Alarm WHERE scheduled = 1") { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getBoolean(1)!!,
      cursor.getBoolean(2)!!
    )
  }

  public fun selectScheduled(): Query<Alarm> = selectScheduled { id, enabled, scheduled ->
    Alarm(
      id,
      enabled,
      scheduled
    )
  }

  public fun updateAlarm(
    enabled: Boolean,
    scheduled: Boolean,
    id: Long,
  ) {
    // Values bind by position to the three placeholders: enabled, then scheduled, then id.
    driver.execute(1_660_218_094, "UPDATE Alarm SET enabled = ?, scheduled = ? WHERE id = ?", 3) {
      bindBoolean(0, enabled)
      bindBoolean(1, scheduled)
      bindLong(2, id)
    }
    notifyQueries(1_660_218_094) { emit ->
      emit("Alarm")
    }
  }
}
