/*
 * Looks up one ayah's text and its translation in two databases, keyed by mutable book ids that
 * callers set before querying.
 */
package alredor.shared.app.quran

import app.quran.Database
import app.translation.TranslationDatabase
import alredor.core.ObjectId

internal class QuranTextSource(
    private val database: Database,
    private val translationDatabase: TranslationDatabase,
    var bookId: ObjectId = ObjectId.empty,
    var translationBookId: ObjectId = ObjectId.empty,
) {
    /**
     * The page argument is passed as surahNumber, and a missing row yields an empty string rather
     * than null.
     */
    fun getText(
        page: Int,
        ayah: Int,
    ): String = database.ayahQueries
        .getAyah(
            surahNumber = page.toLong(),
            numberInSurah = ayah.toLong(),
            bookId = bookId,
        ).executeAsOneOrNull()
        ?.text
        .orEmpty()

    /**
     * This is the same lookup run against the translation database, keyed by translationBookId.
     */
    fun getTranslation(
        page: Int,
        ayah: Int,
    ): String =
        translationDatabase
            .ayahQueries
            .getAyah(
                surahNumber = page.toLong(),
                numberInSurah = ayah.toLong(),
                bookId = translationBookId,
            ).executeAsOneOrNull()
            ?.text
            .orEmpty()
}
