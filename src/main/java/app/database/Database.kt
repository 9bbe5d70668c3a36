package app.database

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import app.quran.Ayah
import app.quran.Book
import app.quran.QuranDatabase
import app.quran.SurahAdapter
import kotlin.reflect.KClass

/**
 * Called as QuranDatabase::class.getSchema(); it always returns the same Schema object.
 */
fun KClass<QuranDatabase>.getSchema(): SqlSchema<QueryResult.Value<Unit>> = QuranDatabaseImpl.Schema

/**
 * Adapters go to the implementation in the same order as its constructor parameters.
 */
fun KClass<QuranDatabase>.createQuranDatabase(
    driver: SqlDriver,
    AyahAdapter: Ayah.Adapter,
    BookAdapter: Book.Adapter,
    SurahAdapter: SurahAdapter,
): QuranDatabase =
    QuranDatabaseImpl(
        driver,
        AyahAdapter,
        BookAdapter,
        SurahAdapter,
    )
