/*
 * Reads and writes the QuranBookmark table. The selects return live Query objects that decode rows
 * through the shared adapter. Each write afterwards emits the table name through notifyQueries,
 * which re-runs any query listening on "QuranBookmark". The upsert pairs an update with a
 * conditional insert inside one transaction.
 */
package app.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import time.Timestamp

/**
 * Bookmark ayah into favorite
 */
class QuranBookmarkQueries(
  driver: SqlDriver,
  private val QuranBookmarkAdapter: QuranBookmark.Adapter
) : TransacterImpl(driver) {
  /**
   * Columns are read by position 0 to 3, so the table's column order must stay surah, ayah,
   * createdAt, modifiedAt. SQLite sorts NULL lowest, so rows without modifiedAt come last.
   */
  fun <T : Any> selectAllMapped(mapper: (
    Int,
    Int,
    Timestamp,
    Timestamp?,
  ) -> T): Query<T> = Query(-1_991_992_283, arrayOf("QuranBookmark"), driver, "QuranBookmark.sq",
      "selectAll", "SELECT * FROM QuranBookmark ORDER BY modifiedAt DESC") { cursor ->
    mapper(
      QuranBookmarkAdapter.surahAdapter.decode(cursor.getLong(0)!!),
      QuranBookmarkAdapter.ayahAdapter.decode(cursor.getLong(1)!!),
      QuranBookmarkAdapter.createdAtAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)?.let {
        // A NULL modifiedAt stays null and never reaches the adapter.
        QuranBookmarkAdapter.modifiedAtAdapter.decode(it)
      }
    )
  }

  fun selectAll(): Query<QuranBookmark> = selectAllMapped { surah, ayah, createdAt, modifiedAt ->
    QuranBookmark(surah, ayah, createdAt, modifiedAt)
  }

  /**
   * Decodes the same four columns by position as selectAllMapped.
   */
  fun <T : Any> selectBySurahAyahMapped(
    surah: Int,
    ayah: Int,
    mapper: (
    Int,
    Int,
    Timestamp,
    Timestamp?,
  ) -> T,
  ): Query<T> = SelectBySurahAyahQuery(surah, ayah) { cursor ->
    mapper(
      QuranBookmarkAdapter.surahAdapter.decode(cursor.getLong(0)!!),
      QuranBookmarkAdapter.ayahAdapter.decode(cursor.getLong(1)!!),
      QuranBookmarkAdapter.createdAtAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)?.let {
        QuranBookmarkAdapter.modifiedAtAdapter.decode(it)
      }
    )
  }

  fun selectBySurahAyah(surah: Int, ayah: Int): Query<QuranBookmark> =
      selectBySurahAyahMapped(surah, ayah) { surah_, ayah_, createdAt, modifiedAt ->
    QuranBookmark(surah_, ayah_, createdAt, modifiedAt)
  }

  /**
   * The table name is emitted even when no row matched the delete.
   */
  fun deleteBySurahAyah(surah: Int, ayah: Int) {
    driver.execute(-1_504_290_677,
        """DELETE FROM QuranBookmark WHERE surah = ? AND ayah = ?""", 2) {
      bindLong(0, QuranBookmarkAdapter.surahAdapter.encode(surah))
      bindLong(1, QuranBookmarkAdapter.ayahAdapter.encode(ayah))
    }
    notifyQueries(-1_504_290_677) { emit ->
      emit("QuranBookmark")
    }
  }

  /**
   * For example, if (2, 255) is already stored, the UPDATE changes one row and the INSERT is
   * skipped. Otherwise the UPDATE changes nothing and the INSERT adds the row.
   */
  fun upsert(
    surah: Int,
    ayah: Int,
    createdAt: Timestamp,
    modifiedAt: Timestamp?,
  ) {
    // Both statements share one transaction, so changes() reads the UPDATE's count and no other
    // write comes between them.
    transaction {
      driver.execute(-1_578_356_736,
          """
      |UPDATE QuranBookmark
      |    SET surah = ?, ayah = ?, createdAt = ?, modifiedAt = ?
      |    WHERE surah = ? AND ayah = ?
      """.trimMargin(), 6) {
        // Each key is encoded once and bound twice, as the new value and as the WHERE key, so the
        // key never changes.
        val surah_ = QuranBookmarkAdapter.surahAdapter.encode(surah)
        val ayah_ = QuranBookmarkAdapter.ayahAdapter.encode(ayah)
        bindLong(0, surah_)
        bindLong(1, ayah_)
        bindLong(2, QuranBookmarkAdapter.createdAtAdapter.encode(createdAt))
        bindLong(3, modifiedAt?.let {
          QuranBookmarkAdapter.modifiedAtAdapter.encode(it)
        })
        bindLong(4, surah_)
        bindLong(5, ayah_)
      }
      // changes() counts rows touched by the previous statement, so a row is inserted only when
      // the UPDATE matched none.
      driver.execute(-1_578_356_735, """
      |INSERT INTO QuranBookmark(surah, ayah, createdAt, modifiedAt)
      |    SELECT ?, ?, ?, ?
      |    WHERE (SELECT changes() = 0)
      """.trimMargin(), 4) {
        bindLong(0, QuranBookmarkAdapter.surahAdapter.encode(surah))
        bindLong(1, QuranBookmarkAdapter.ayahAdapter.encode(ayah))
        bindLong(2, QuranBookmarkAdapter.createdAtAdapter.encode(createdAt))
        bindLong(3, modifiedAt?.let {
          QuranBookmarkAdapter.modifiedAtAdapter.encode(it)
        })
      }
    }
    // Listeners are notified once per upsert, after the transaction block.
    notifyQueries(-1_007_227_889) { emit ->
      emit("QuranBookmark")
    }
  }

  /**
   * Binds surah and ayah on every run and listens on the whole table, so writes to other rows also
   * re-run it.
   */
  private inner class SelectBySurahAyahQuery<out T : Any>(
    public val surah: Int,
    public val ayah: Int,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("QuranBookmark", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("QuranBookmark", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1_552_688_483,
        """SELECT * FROM QuranBookmark WHERE surah = ? AND ayah = ?""", mapper, 2) {
      bindLong(0, QuranBookmarkAdapter.surahAdapter.encode(surah))
      bindLong(1, QuranBookmarkAdapter.ayahAdapter.encode(ayah))
    }

    override fun toString(): String = "QuranBookmark.sq:selectBySurahAyah"
  }
}
