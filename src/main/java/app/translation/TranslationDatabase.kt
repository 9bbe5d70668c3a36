package app.translation

import translation.db.createTranslationDatabase
import translation.db.getTranslationSchema

interface TranslationDatabase: w7.h_2 {

    fun getBookQueries(): TranslationBookQueries

    fun getAyahQueries(): TranslationAyahQueries

    companion object {
        /**
         * This getter runs on every access; the result is not cached.
         */
        val Schema: a8.f_2
            get() = getTranslationSchema(TranslationDatabase::class)

        operator fun invoke(
            driver: a8.d_2,
            TranslationAyahAdapter: TranslationAyah.AyahAdapter,
            TranslationBookAdapter: TranslationBook.BookAdapter,
        ): TranslationDatabase  {
            // Both adapters are passed because the ObjectId columns are stored as bytes.
            return createTranslationDatabase(TranslationDatabase::class, driver, TranslationAyahAdapter, TranslationBookAdapter)
        }
    }

}
