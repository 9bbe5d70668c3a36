/*
 * Adds two entry points on Database::class: one returns the shared schema used to create or
 * migrate the tables, and the other builds the implementation from a driver and column adapters.
 */
package app.database

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import app.quran.Ayah
import app.quran.Book
import app.quran.Database
import app.quran.SurahAdapter
import kotlin.reflect.KClass

/**
 * Called as Database::class.getSchema(); it always returns the same Schema object.
 */
fun KClass<Database>.getSchema(): SqlSchema<QueryResult.Value<Unit>> = QuranDatabaseImpl.Schema

/**
 * The arguments go straight through, in the same order, to QuranDatabaseImpl, which shares the one
 * driver across its query objects.
 */
fun KClass<Database>.createQuranDatabase(
    driver: SqlDriver,
    AyahAdapter: Ayah.Adapter,
    BookAdapter: Book.Adapter,
    SurahAdapter: SurahAdapter,
): Database =
    QuranDatabaseImpl(
        driver,
        AyahAdapter,
        BookAdapter,
        SurahAdapter,
    )
