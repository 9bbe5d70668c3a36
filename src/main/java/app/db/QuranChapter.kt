/*
 * Holds one row's book id, surah and page, with adapters converting the id to bytes and both
 * numbers to Long.
 */
package app.db

import app.cash.sqldelight.ColumnAdapter
import alredor.core.ObjectId

data class QuranChapter(
    val bookId: ObjectId,
    val surah: Int,
    val page: Int,
) {
    class Adapters(
        val bookIdAdapter: ColumnAdapter<ObjectId, ByteArray>,
        val surahAdapter: ColumnAdapter<Int, Long>,
        val pageAdapter: ColumnAdapter<Int, Long>
    )
}
