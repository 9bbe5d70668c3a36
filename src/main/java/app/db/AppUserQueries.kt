/*
 * Wraps a SqlDriver in TransacterImpl and keeps an AppUserAdapter for converting this table's
 * columns.
 */
package app.db

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

class AppUserQueries(
  driver: SqlDriver,
  private val AppUserAdapter: AppUserAdapter
) : TransacterImpl(driver)
