package app.db

import app.db.converter.ObjectIdConverter
import app.translation.TranslationAyah
import app.translation.TranslationBook
import app.translation.TranslationDatabase

/**
 * Opens the translation database. Its file is seeded from the fallback bundled database the first
 * time.
 */
object DispatcherProvider {
  fun provide(): TranslationDatabase = TranslationDatabase(
    driver = createFromRawResourceFallback("translation.db", TranslationDatabase.Schema),
    TranslationAyahAdapter = TranslationAyah.AyahAdapter(ObjectIdConverter()),
    TranslationBookAdapter = TranslationBook.BookAdapter(ObjectIdConverter())
  )
}
