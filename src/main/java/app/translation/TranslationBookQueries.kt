package app.translation

import alredor.core.ObjectId

class TranslationBookQueries(
    driver: a8.d_2,
    private val TranslationBookAdapter: TranslationBook.BookAdapter
): w7.j_2(driver) {

    fun getAllBooks(): w7.e_2<TranslationBook> = getAllBooks { number, name, language ->
        TranslationBook(
            number = number,
            name = name,
            language = language,
        )
    }

    fun <T : Any> getAllBooks(mapper: (ObjectId, String, String) -> T): w7.e_2<T> {
        // Columns are read by position: 0 is number, stored as bytes and turned into ObjectId; 1
        // is name; 2 is language. A null in any of them throws.
        return w7.f_2.a(
            47881522,
            arrayOf("TranslationBook"),
            x(),
            "Book.sq",
            "selectAll",
            "SELECT * FROM TranslationBook",
        ) { cursor ->
            mapper(
                TranslationBookAdapter.numberAdapter.a(cursor.b(0)!!),
                cursor.getString(1)!!,
                cursor.getString(2)!!,
            )
        }
    }

}
