/*
 * Extension functions on the TranslationDatabase class object return its schema and build a
 * TranslationDatabaseImpl instance.
 */
package translation.db

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import app.translation.TranslationAyah
import app.translation.TranslationBook
import app.translation.TranslationDatabase
import kotlin.reflect.KClass

public fun KClass<TranslationDatabase>.getTranslationSchema(): SqlSchema<QueryResult.Value<Unit>> =
    TranslationDatabaseImpl.TranslationSchema

/**
 * The driver and both adapters go straight to the implementation, which hands each adapter to the
 * query object for its table.
 */
public fun KClass<TranslationDatabase>.createTranslationDatabase(
  driver: SqlDriver,
  translationAyahAdapter: TranslationAyah.AyahAdapter,
  translationBookAdapter: TranslationBook.BookAdapter,
): TranslationDatabase = TranslationDatabaseImpl(driver, translationAyahAdapter, translationBookAdapter)
