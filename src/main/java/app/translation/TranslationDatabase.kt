/*
 * Declares the database entry point that exposes the book and ayah query objects. Schema and
 * invoke delegate to the getTranslationSchema and createTranslationDatabase extension functions.
 * Both adapters are required at creation, because both query classes decode ObjectId columns
 * through them.
 */
package app.translation

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import app.cash.sqldelight.Transacter
import translation.db.createTranslationDatabase
import translation.db.getTranslationSchema

interface TranslationDatabase: Transacter {

    val bookQueries: TranslationBookQueries

    val ayahQueries: TranslationAyahQueries

    companion object {
        val Schema: SqlSchema<QueryResult.Value<Unit>>
            get() = TranslationDatabase::class.getTranslationSchema()

        operator fun invoke(
            driver: SqlDriver,
            TranslationAyahAdapter: TranslationAyah.AyahAdapter,
            TranslationBookAdapter: TranslationBook.BookAdapter,
        ): TranslationDatabase  {
            return TranslationDatabase::class.createTranslationDatabase(driver, TranslationAyahAdapter, TranslationBookAdapter)
        }
    }

}
