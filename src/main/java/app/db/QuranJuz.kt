package app.db

import alredor.core.ObjectId
import w7.b_2

data class QuranJuz(
    val bookId: ObjectId,
    val juz: Int,
    val page: Int
) {
    /**
     * juz and page are Int in the class but paired with Long here.
     */
    class QuranJuzAdapters(
        val bookIdAdapter: b_2<ObjectId, String>,
        val juzAdapter: b_2<Int, Long>,
        val pageAdapter: b_2<Int, Long>
    )
}
