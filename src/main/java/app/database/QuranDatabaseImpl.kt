/*
 * Implements the Quran database over a SQLDelight driver, with every query object and the
 * transaction support built on the same driver. Schema holds version 2 of the layout: create
 * builds three tables and four Ayah indexes directly, while migrate upgrades an older file. A
 * migration walks from the old version to the new one, running the caller's AfterVersion callbacks
 * in ascending order. Before each callback it applies the steps up to that callback's version, and
 * the only step defined adds the indexes when crossing from version 1 to 2.
 */
package app.database

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import app.quran.Ayah
import app.quran.Book
import app.quran.BookQueries
import app.quran.Database
import app.quran.QuranQueries
import app.quran.SurahAdapter
import app.quran.SurahQueries

/**
 * Transactions come from TransacterImpl over the same driver the query objects use.
 */
internal class QuranDatabaseImpl(
    driver: SqlDriver,
    AyahAdapter: Ayah.Adapter,
    BookAdapter: Book.Adapter,
    SurahAdapter: SurahAdapter,
) : TransacterImpl(driver),
    Database {
    /**
     * Receives the Surah adapter as well as the Ayah one; the same SurahAdapter instance also
     * serves surahQueries.
     */
    override val ayahQueries: QuranQueries = QuranQueries(driver, AyahAdapter, SurahAdapter)

    override val bookQueries: BookQueries = BookQueries(driver, BookAdapter)

    /**
     * Not exposed through Database.
     */
    private val surahQueries: SurahQueries = SurahQueries(driver, SurahAdapter)

    /**
     * A freshly created database is already at version 2, so migrate only runs for files created
     * at an earlier version.
     */
    object Schema : SqlSchema<QueryResult.Value<Unit>> {
        override val version: Long
            get() = 2

        override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
            createSchema(driver)
            return QueryResult.Unit
        }

        // Must run on a database without these indexes, because only the tables use IF NOT EXISTS
        // and the index statements have no such guard.
        private fun createSchema(driver: SqlDriver) {
            // The book column is a BLOB like Book.number, which it matches; no foreign key
            // constraint is declared.
            driver.execute(
                null,
                """
                |CREATE TABLE IF NOT EXISTS Ayah(
                |    number INTEGER NOT NULL,
                |    book BLOB NOT NULL,
                |    surahNumber INTEGER NOT NULL,
                |    text TEXT NOT NULL,
                |    numberInSurah INTEGER NOT NULL,
                |    juz INTEGER NOT NULL,
                |    manzil INTEGER NOT NULL,
                |    page INTEGER NOT NULL,
                |    ruku INTEGER NOT NULL,
                |    hizbQuarter INTEGER NOT NULL,
                |    sajda INTEGER NOT NULL
                |)
                """.trimMargin(),
                0,
            )
            driver.execute(
                null,
                """
                |CREATE TABLE IF NOT EXISTS  Book(
                |    number BLOB NOT NULL PRIMARY KEY,
                |    name TEXT NOT NULL,
                |    tajweed INTEGER NOT NULL
                |)
                """.trimMargin(),
                0,
            )
            driver.execute(
                null,
                """
                |CREATE TABLE IF NOT EXISTS Surah(
                |    number INTEGER NOT NULL,
                |    name TEXT NOT NULL,
                |    englishName TEXT NOT NULL,
                |    revelationType TEXT NOT NULL
                |)
                """.trimMargin(),
                0,
            )
            // These are the same four indexes that createIndexes adds when upgrading from version
            // 1, so new and upgraded databases end with the same layout.
            driver.execute(null, "CREATE INDEX AyahSurahNumber ON Ayah(surahNumber)", 0)
            driver.execute(null, "CREATE INDEX AyahAyahNumberSurahNumber ON Ayah(number, surahNumber)", 0)
            driver.execute(null, "CREATE INDEX AyahSurahJuz ON Ayah(juz)", 0)
            driver.execute(null, "CREATE INDEX AyahPage ON Ayah(page)", 0)
        }

        override fun migrate(
            driver: SqlDriver,
            oldVersion: Long,
            newVersion: Long,
            vararg callbacks: AfterVersion,
        ): QueryResult.Value<Unit> {
            migrateWithCallbacks(driver, oldVersion, newVersion, *callbacks)
            return QueryResult.Unit
        }

        private fun migrateWithCallbacks(
            driver: SqlDriver,
            oldVersion: Long,
            newVersion: Long,
            vararg callbacks: AfterVersion,
        ) {
            // Holds the version reached so far; each step starts from it.
            var lastVersion = oldVersion

            // Keeps callbacks with afterVersion in [oldVersion, newVersion). For example, with old
            // 1 and new 2, a callback at 1 is kept and one at 2 is dropped. Sorting makes them run
            // in ascending version order.
            val sortedSteps =
                callbacks
                    .filter { it.afterVersion in oldVersion until newVersion }
                    .sortedWith(SchemaComparator)

            // Migrate up to each callback's version, then run the callback
            for (step in sortedSteps) {
                // For a callback at version 1 with lastVersion 1, this calls createIndexes(1, 2),
                // so the callback sees the version 2 layout.
                createIndexes(driver, lastVersion, step.afterVersion + 1)
                step.block(driver)
                // A duplicate callback at the same version gets the range (2, 2), so it adds
                // nothing and only runs its block.
                lastVersion = step.afterVersion + 1
            }

            // Covers the remainder when no callback reaches newVersion - 1. For example, with old
            // 1, new 2 and no callbacks, this runs createIndexes(1, 2).
            if (lastVersion < newVersion) {
                createIndexes(driver, lastVersion, newVersion)
            }
        }

        private fun createIndexes(
            driver: SqlDriver,
            oldVersion: Long,
            newVersion: Long,
        ) {
            // Fires only when the range crosses from 1 or below to above 1. The ranges passed in
            // are consecutive, so within one migrate this happens at most once.
            if (oldVersion <= 1 && newVersion > 1) {
                driver.execute(null, "CREATE INDEX AyahSurahNumber ON Ayah(surahNumber)", 0)
                driver.execute(null, "CREATE INDEX AyahAyahNumberSurahNumber ON Ayah(number, surahNumber)", 0)
                driver.execute(null, "CREATE INDEX AyahSurahJuz ON Ayah(juz)", 0)
                driver.execute(null, "CREATE INDEX AyahPage ON Ayah(page)", 0)
            }
        }

        // Sorts ascending by afterVersion; sortedWith is stable, so callbacks with equal versions
        // keep the caller's order.
        object SchemaComparator : Comparator<AfterVersion> {
            override fun compare(
                o1: AfterVersion,
                o2: AfterVersion,
            ): Int = compareValues(o1.afterVersion, o2.afterVersion)
        }
    }
}
