/*
 * Reads the TranslationAyah rows matching a surah number, a number within the surah and a book id.
 * getAyah supplies a mapper that builds TranslationAyah. getAyahWithMapper turns each cursor row
 * into six column values and passes them to any mapper. AyahQuery binds the three arguments and
 * runs the SELECT through the driver. The book id is held in the database as bytes, so bookAdapter
 * encodes it when binding and decodes it when reading.
 */
package app.translation

import app.cash.sqldelight.Query
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.TransacterImpl
import alredor.core.ObjectId

class TranslationAyahQueries(
    driver: SqlDriver,
    private val TranslationAyahAdapter: TranslationAyah.AyahAdapter
): TransacterImpl(driver) {

    fun getAyah(surahNumber: Long, numberInSurah: Long, bookId: ObjectId): Query<TranslationAyah> =
        getAyahWithMapper(surahNumber, numberInSurah, bookId) { number, book, rowSurahNumber, text, rowNumberInSurah, footNotes ->
            TranslationAyah(
                number = number,
                book = book,
                surahNumber = rowSurahNumber,
                text = text,
                numberInSurah = rowNumberInSurah,
                footNotes = footNotes,
            )
        }

    fun <T : Any> getAyahWithMapper(
        surahNumber: Long, 
        numberInSurah: Long, 
        bookId: ObjectId, 
        mapper: (Long, ObjectId, Long, String, Long, String?) -> T
    ): Query<T> {
        return AyahQuery<T>(surahNumber, numberInSurah, bookId) { cursor ->
            // Columns: number, book, surahNumber, text, numberInSurah, footNotes
            val number = cursor.getLong(0)!!
            // Column 1 holds bytes, and the !! throws if the column is null, before decoding.
            val bookObjectId = TranslationAyahAdapter.bookAdapter.decode(cursor.getBytes(1)!!)
            val surahNumber0 = cursor.getLong(2)!!
            val text = cursor.getString(3)!!
            // Index 4 is the numberInSurah column, and its value goes to the mapper's fifth
            // parameter.
            val surahNumber1 = cursor.getLong(4)!!
            val footNotes = cursor.getString(5)

            mapper(
                number,
                bookObjectId,
                surahNumber0,
                text,
                surahNumber1,
                footNotes,
            )
        }
    }

    private inner class AyahQuery<out T: Any>(
        val surahNumber: Long,
        val numberInSurah: Long,
        val bookId: ObjectId,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        /**
         * Registers the listener with the driver under the TranslationAyah table key.
         */
        override fun addListener(listener: Query.Listener) = driver.addListener("TranslationAyah", listener = listener)
        override fun removeListener(listener: Query.Listener) = driver.removeListener("TranslationAyah", listener = listener)
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
            return driver.executeQuery(
                -1285298420,
                "SELECT * FROM TranslationAyah WHERE surahNumber = ? AND numberInSurah = ? AND book = ?",
                mapper,
                3,
            ) {
                // Bind indices 0 to 2 follow the order of the three placeholders, and the
                // parameter count passed above must stay 3.
                bindLong(0, surahNumber)
                bindLong(1, numberInSurah)
                // It is encoded with the same adapter that decodes column 1, so the match is made
                // on the stored byte form.
                bindBytes(2, TranslationAyahAdapter.bookAdapter.encode(bookId))
            }
        }

        override fun toString(): String = "Ayah.sq:getAyah"
    }

}
