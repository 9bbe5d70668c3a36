/*
 * Links a book id to a juz number and a page number.
 */
package app.db

import app.cash.sqldelight.ColumnAdapter
import alredor.core.ObjectId

data class QuranJuz(
    val bookId: ObjectId,
    val juz: Int,
    val page: Int
) {
    /**
     * These adapters convert the id to bytes and both Ints to Longs.
     */
    class QuranJuzAdapters(
        val bookIdAdapter: ColumnAdapter<ObjectId, ByteArray>,
        val juzAdapter: ColumnAdapter<Int, Long>,
        val pageAdapter: ColumnAdapter<Int, Long>
    )
}
