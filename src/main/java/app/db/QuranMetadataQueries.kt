/*
 * Reads and writes the ChapterJuz and ChapterSurah tables through counts, upserts and ordered
 * listings. Every value passes through the supplied adapters, which encode Kotlin types to longs
 * or strings on write and decode them on read. Each insert notifies its table, so Query objects
 * watching that table re-run. The listings decode columns by position and hand them to a mapper,
 * and the plain overloads pass the row class constructors as that mapper.
 */
package app.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver
import app.settings.RevelationPlace

public class QuranMetadataQueries(
  driver: SqlDriver,
  private val ChapterSurahAdapter: ChapterSurah.ChapterSurahAdapter,
  private val ChapterJuzAdapter: ChapterJuz.ChapterJuzAdapters,
) : TransacterImpl(driver) {
  public fun countJuzChapters(): Query<Long> = Query(1048138047, arrayOf("ChapterJuz"), driver,
      "QuranMetadata.sq", "countJuzChapters", "SELECT count(*) FROM ChapterJuz") { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Upserts a juz row; OR REPLACE means a row clashing with a uniqueness constraint is replaced,
   * not rejected.
   */
  public fun insertJuzChapter(
    number: Int,
    surahStart: Int,
    ayahStart: Int,
    surahEnd: Int,
    ayahEnd: Int,
  ) {
    // trimMargin strips the leading pipe markers so the driver receives plain SQL.
    driver.execute(794767024,
        """
    |INSERT OR REPLACE INTO ChapterJuz (number, surahStart, ayahStart, surahEnd, ayahEnd)
    |VALUES (?, ?, ?, ?, ?)
    """.trimMargin(), 5) {
      bindLong(0, ChapterJuzAdapter.numberAdapter.encode(number))
      bindLong(1, ChapterJuzAdapter.surahStartAdapter.encode(surahStart))
      bindLong(2, ChapterJuzAdapter.ayahStartAdapter.encode(ayahStart))
      bindLong(3, ChapterJuzAdapter.surahEndAdapter.encode(surahEnd))
      bindLong(4, ChapterJuzAdapter.ayahEndAdapter.encode(ayahEnd))
    }
    notifyQueries(794767024) { emit ->
      emit("ChapterJuz")
    }
  }

  public fun countSurahChapters(): Query<Long> = Query(-300582745, arrayOf("ChapterSurah"), driver,
      "QuranMetadata.sq", "countSurahChapters", "SELECT count(*) FROM ChapterSurah") { cursor ->
    cursor.getLong(0)!!
  }

  public fun insertSurahChapter(
    number: Int,
    ayahCount: Int,
    origin: RevelationPlace,
  ) {
    driver.execute(-1784796344,
        """
    |INSERT OR REPLACE INTO ChapterSurah (number, ayahCount, origin)
    |VALUES (?, ?, ?)
    """.trimMargin(), 3) {
      bindLong(0, ChapterSurahAdapter.numberAdapter.encode(number))
      bindLong(1, ChapterSurahAdapter.ayahCountAdapter.encode(ayahCount))
      // origin is stored as text, so this adapter encodes to a string rather than a long.
      bindString(2, ChapterSurahAdapter.originAdapter.encode(origin))
    }
    notifyQueries(-1784796344) { emit ->
      emit("ChapterSurah")
    }
  }

  public fun juzChapters(): Query<ChapterJuz> = juzChapters(::ChapterJuz)

  /**
   * Columns are read by index after SELECT *, so the table's column order must match number,
   * surahStart, ayahStart, surahEnd, ayahEnd.
   */
  public fun <T : Any> juzChapters(mapper: (
    number: Int,
    surahStart: Int,
    ayahStart: Int,
    surahEnd: Int,
    ayahEnd: Int,
  ) -> T): Query<T> = Query(-2040840800, arrayOf("ChapterJuz"), driver, "QuranMetadata.sq",
      "selectJuzChapters", "SELECT * FROM ChapterJuz ORDER BY number") { cursor ->
    mapper(
      ChapterJuzAdapter.numberAdapter.decode(cursor.getLong(0)!!),
      ChapterJuzAdapter.surahStartAdapter.decode(cursor.getLong(1)!!),
      ChapterJuzAdapter.ayahStartAdapter.decode(cursor.getLong(2)!!),
      ChapterJuzAdapter.surahEndAdapter.decode(cursor.getLong(3)!!),
      ChapterJuzAdapter.ayahEndAdapter.decode(cursor.getLong(4)!!)
    )
  }

  public fun surahChapters(): Query<ChapterSurah> = surahChapters(::ChapterSurah)

  /**
   * Rows come back ascending by number; the !! calls expect every column to be non-null, and a
   * null would throw.
   */
  public fun <T : Any> surahChapters(mapper: (
    number: Int,
    ayahCount: Int,
    origin: RevelationPlace,
  ) -> T): Query<T> = Query(-986853176, arrayOf("ChapterSurah"), driver, "QuranMetadata.sq",
      "selectSurahChapters", "SELECT * FROM ChapterSurah ORDER BY number") { cursor ->
    mapper(
      ChapterSurahAdapter.numberAdapter.decode(cursor.getLong(0)!!),
      ChapterSurahAdapter.ayahCountAdapter.decode(cursor.getLong(1)!!),
      ChapterSurahAdapter.originAdapter.decode(cursor.getString(2)!!)
    )
  }
}
