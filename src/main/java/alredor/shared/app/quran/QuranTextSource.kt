package alredor.shared.app.quran

import app.quran.Database
import app.translation.TranslationDatabase
import alredor.core.ObjectId

/**
 * bookId and translationBookId are mutable, and each query reads the current value, so reassigning
 * them switches books without a new instance.
 */
internal class QuranTextSource(
    private val database: Database,
    private val translationDatabase: TranslationDatabase,
    var bookId: ObjectId = ObjectId.generate(),
    var translationBookId: ObjectId = ObjectId.generate(),
) {
    /**
     * A missing ayah yields an empty string, never null. More than one matching row makes
     * executeAsOneOrNull throw.
     */
    fun getText(
        page: Int,
        ayah: Int,
    ): String = database.ayahQueries
        .selectAyah(
            page = page,
            ayah = ayah,
            dbId = bookId,
        ).executeAsOneOrNull()
        ?.text
        .orEmpty()

    /**
     * Same fallback as getText, but looked up by translationBookId.
     */
    fun getTranslation(
        page: Int,
        ayah: Int,
    ): String =
        translationDatabase
            .ayahQueries
            .selectTranslationAyah(
                page = page,
                ayah = ayah,
                dbId = translationBookId,
            ).executeAsOneOrNull()
            ?.text
            .orEmpty()
}
