package app.translation

import alredor.core.ObjectId

data class TranslationBook(
    val number: ObjectId,
    val name: String,
    val language: String,
) {

    /**
     * Converts number between ObjectId and the ByteArray stored in the table.
     */
    class BookAdapter(
        val numberAdapter: w7.b_2<ObjectId, ByteArray>
    )
    
}
