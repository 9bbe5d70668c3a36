/*
 * Holds one TranslationAyah row and the adapter that converts its ObjectId book column to and from
 * bytes.
 */
package app.translation

import app.cash.sqldelight.ColumnAdapter
import alredor.core.ObjectId

data class TranslationAyah(
    val number: Long,
    val book: ObjectId,
    val surahNumber: Long,
    val text: String,
    val numberInSurah: Long,
    val footNotes: String?,
) {

    class AyahAdapter(
        val bookAdapter: ColumnAdapter<ObjectId, ByteArray>
    )

}
