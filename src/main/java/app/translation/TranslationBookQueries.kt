/*
 * Lists every TranslationBook row. The no-argument getAllBooks passes a mapper that builds
 * TranslationBook to the generic overload. That overload creates a Query watching the
 * TranslationBook table. For each row it decodes column 0 from bytes through numberAdapter and
 * reads columns 1 and 2 as strings, where !! throws on null.
 */
package app.translation

import app.cash.sqldelight.Query
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.TransacterImpl
import alredor.core.ObjectId

class TranslationBookQueries(
    driver: SqlDriver,
    private val TranslationBookAdapter: TranslationBook.BookAdapter
): TransacterImpl(driver) {

    fun getAllBooks(): Query<TranslationBook> = getAllBooks { number, name, language ->
        TranslationBook(
            number = number,
            name = name,
            language = language,
        )
    }

    fun <T : Any> getAllBooks(mapper: (ObjectId, String, String) -> T): Query<T> {
        return Query(
            47881522,
            arrayOf("TranslationBook"),
            driver,
            "Book.sq",
            "selectAll",
            "SELECT * FROM TranslationBook",
        ) { cursor ->
            mapper(
                TranslationBookAdapter.numberAdapter.decode(cursor.getBytes(0)!!),
                cursor.getString(1)!!,
                cursor.getString(2)!!,
            )
        }
    }

}
