/*
 * Gives transaction support over the driver and keeps the UserRecordAdapters it receives.
 */
package app.db

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

class UserPlaceQueries(
  driver: SqlDriver,
  private val userPlaceAdapter: UserRecordAdapters
) : TransacterImpl(driver) {
}
