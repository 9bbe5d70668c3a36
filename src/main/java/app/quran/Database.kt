/*
 * Declares the database entry point, which exposes the ayah and book query objects. The companion
 * builds instances and the schema through extension functions on Database's class, and takes the
 * adapters for ayah, book and surah columns.
 */
package app.quran

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import app.database.createQuranDatabase
import app.database.getSchema

interface Database : Transacter {
  val ayahQueries: QuranQueries

  val bookQueries: BookQueries

  companion object {
    val schema: SqlSchema<QueryResult.Value<Unit>>
      get() = Database::class.getSchema()

    fun newInstance(
      driver: SqlDriver,
      ayahAdapter: Ayah.Adapter,
      bookAdapter: Book.Adapter,
      surahAdapter: SurahAdapter
    ): Database = Database::class.createQuranDatabase(
      driver, 
      ayahAdapter,
      bookAdapter,
      surahAdapter
    )
  }
}
