package app.db

import app.cash.sqldelight.EnumColumnAdapter
import app.db.converter.LocaleStringConverter
import app.db.converter.ObjectIdConverter
import app.quran.Ayah
import app.quran.Book
import app.quran.Database
import app.quran.SurahAdapter
import app.settings.RevelationPlace

/**
 * Opens the Quran database. Its file is seeded from the primary bundled database the first time.
 */
object CacheServiceProvider {
  fun provide(): Database = Database.newInstance(
    driver = createFromRawResource("quran.db", Database.schema),
    ayahAdapter = Ayah.Adapter(ObjectIdConverter()),
    bookAdapter = Book.Adapter(ObjectIdConverter(), LocaleStringConverter()),
    surahAdapter = SurahAdapter(EnumColumnAdapter<RevelationPlace>())
  )
}
