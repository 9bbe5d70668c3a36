/*
 * Gives transaction support over the driver and keeps the UserPhoto adapters; it declares no query
 * methods.
 */
package app.db

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

public class UserPhotoQueries(
  driver: SqlDriver,
  private val UserPhotoAdapter: UserPhotoAdapters,
) : TransacterImpl(driver)
