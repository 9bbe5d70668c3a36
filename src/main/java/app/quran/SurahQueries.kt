/*
 * Gives transaction support over the driver and holds the surah adapter.
 */
package app.quran

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

class SurahQueries(
    driver: SqlDriver,
    private val surahAdapter: SurahAdapter,
) : TransacterImpl(driver)
