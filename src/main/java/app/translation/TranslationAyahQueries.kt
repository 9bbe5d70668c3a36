package app.translation

import alredor.core.ObjectId

class TranslationAyahQueries(
    driver: a8.d_2,
    private val TranslationAyahAdapter: TranslationAyah.AyahAdapter
): w7.j_2(driver) {

    fun getAyah(surahNumber: Long, numberInSurah: Long, bookId: ObjectId): w7.e_2<TranslationAyah> =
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
    ): w7.e_2<T> {
        // Columns are read by position, so the table must keep the order number, book,
        // surahNumber, text, numberInSurah, footNotes.
        return AyahQuery<T>(surahNumber, numberInSurah, bookId) { cursor ->
            // Columns: number, book, surahNumber, text, numberInSurah, footNotes
            val number = cursor.getLong(0)!!
            val bookObjectId = TranslationAyahAdapter.bookAdapter.a(cursor.b(1)!!)
            val surahNumber0 = cursor.getLong(2)!!
            val text = cursor.getString(3)!!
            // Column 4 is numberInSurah; this value fills the mapper's fifth argument.
            val surahNumber1 = cursor.getLong(4)!!
            // footNotes has no non-null assertion, so a null passes through; a null in any other
            // column throws.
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
        mapper: (a8.c_2) -> T,
    ) : w7.e_2<T>(mapper) {
        /**
         * This table name must match the table queried in the SQL.
         */
        override fun f(listener: w7.e_2.a_2) = x().P(arrayOf("TranslationAyah"), listener)
        override fun g(listener: w7.e_2.a_2) = x().R(arrayOf("TranslationAyah"), listener)
        override fun <R: Any> a(mapper: (a8.c_2) -> R): a8.b_2 {
            return x().T(
                -1285298420,
                "SELECT * FROM TranslationAyah WHERE surahNumber = ? AND numberInSurah = ? AND book = ?",
                mapper,
                3,
            ) {
                // Bind indices 0 to 2 follow the order of the three placeholders in the SQL.
                h(0, surahNumber)
                h(1, numberInSurah)
                // The book id is bound as bytes; the row reader decodes it with the same adapter.
                k(2, TranslationAyahAdapter.bookAdapter.encode(bookId))
            }
        }

        override fun toString(): String = "Ayah.sq:getAyah"
    }

}
