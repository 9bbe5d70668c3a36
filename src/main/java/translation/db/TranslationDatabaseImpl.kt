/*
 * Implements TranslationDatabase on top of a SqlDriver, with a nested schema object that builds a
 * fresh database at version 2 or upgrades an older one. A fresh database gets both tables and two
 * indexes, while an upgrade from version 1 only adds the indexes. Migration is split at each
 * callback's version, so every callback sees the schema as of that version. The ayah and book
 * query objects use the same driver as the transacter.
 */
package translation.db

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import app.translation.TranslationAyah
import app.translation.TranslationAyahQueries
import app.translation.TranslationBook
import app.translation.TranslationBookQueries
import app.translation.TranslationDatabase

internal class TranslationDatabaseImpl(
  driver: SqlDriver,
  translationAyahAdapter: TranslationAyah.AyahAdapter,
  translationBookAdapter: TranslationBook.BookAdapter,
) : TransacterImpl(driver), TranslationDatabase {
  object TranslationSchema : SqlSchema<QueryResult.Value<Unit>> {
    override val version: Long
      get() = 2

    /**
     * Only the table statements carry IF NOT EXISTS, so the index statements expect their indexes
     * to be absent.
     */
    override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
      driver.execute(
        null, """
          |CREATE TABLE IF NOT EXISTS TranslationAyah(
          |    number INTEGER NOT NULL,
          |    book BLOB NOT NULL,
          |    surahNumber INTEGER NOT NULL,
          |    text TEXT NOT NULL,
          |    numberInSurah INTEGER NOT NULL,
          |    footNotes TEXT
          |)
          """.trimMargin(), 0
      )
      driver.execute(
        null, """
          |CREATE TABLE IF NOT EXISTS  TranslationBook(
          |    number BLOB NOT NULL PRIMARY KEY,
          |    name TEXT NOT NULL,
          |    language TEXT NOT NULL
          |)
          """.trimMargin(), 0
      )
      // These are the same two indexes that migrateInternal adds, so fresh and upgraded databases
      // end up with the same schema.
      driver.execute(null, """
          |CREATE INDEX AyahSurahNumber ON TranslationAyah(surahNumber)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE INDEX AyahAyahNumberSurahNumber ON TranslationAyah(number, surahNumber)
          """.trimMargin(), 0)
      return QueryResult.Unit
    }

    private fun migrateInternal(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
    ): QueryResult.Value<Unit> {
      // The indexes are added only when the range crosses from version 1 or below to above 1. For
      // example, (1, 2) adds both indexes, while (2, 2) does nothing.
      if (oldVersion <= 1 && newVersion > 1) {
        driver.execute(null, """
          |CREATE INDEX AyahSurahNumber ON TranslationAyah(surahNumber)
          """.trimMargin(), 0)
        driver.execute(null, """
          |CREATE INDEX AyahAyahNumberSurahNumber ON TranslationAyah(number, surahNumber)
          """.trimMargin(), 0)
      }
      return QueryResult.Unit
    }

    override fun migrate(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
      vararg callbacks: AfterVersion,
    ): QueryResult.Value<Unit> {
      // Runs callbacks whose afterVersion lies in [oldVersion, newVersion), in ascending order.
      // Each one runs after the schema steps that take the database past its afterVersion.
      var lastVersion = oldVersion
      // Example: with old 1, new 2 and a callback at afterVersion 1, the step (1, 2) adds the
      // indexes and the callback runs. lastVersion then becomes 2, so the final step is skipped.
      callbacks.filter { it.afterVersion in oldVersion until newVersion }
        .sortedBy { it.afterVersion }
        .forEach { callback ->
          migrateInternal(driver, lastVersion, callback.afterVersion + 1)
          // lastVersion moves to afterVersion + 1 so that the next step starts where this one
          // ended.
          callback.block(driver)
          lastVersion = callback.afterVersion + 1
        }
      // This finishes the steps after the last callback; with no callbacks it covers the whole
      // range from oldVersion to newVersion.
      if (lastVersion < newVersion) {
        migrateInternal(driver, lastVersion, newVersion)
      }
      return QueryResult.Unit
    }
  }

  /**
   * Each query object wraps the driver passed to TransacterImpl, together with the adapter for its
   * own table.
   */
  override val ayahQueries: TranslationAyahQueries = TranslationAyahQueries(driver,
      translationAyahAdapter)

  override val bookQueries: TranslationBookQueries = TranslationBookQueries(driver,
      translationBookAdapter)
}
