/*
 * Holds one TranslationBook row and the adapter for its ObjectId number column.
 */
package app.translation

import app.cash.sqldelight.ColumnAdapter
import alredor.core.ObjectId

data class TranslationBook(
    val number: ObjectId,
    val name: String,
    val language: String,
) {

    class BookAdapter(
        val numberAdapter: ColumnAdapter<ObjectId, ByteArray>
    )
    
}
