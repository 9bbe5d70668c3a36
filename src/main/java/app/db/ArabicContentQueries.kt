/*
 * Builds and runs SQL reads and writes over the ArabicContent table, converting the surah and ayah
 * columns between Int and stored Long through the adapter pair passed in. Each read returns a
 * Query whose inner class binds its parameters when executed and registers listeners on the
 * ArabicContent table name. The write path, replaceContent, notifies that same table name after it
 * executes, so any live query from this class re-runs. The plain selectors delegate to their
 * Mapped forms with a mapper that builds ArabicContent.
 */
package app.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class ArabicContentQueries(
  driver: SqlDriver,
  private val ArabicContentAdapter: ArabicContent.ArabicContentAdapter,
) : TransacterImpl(driver) {
  /**
   * Reads columns by position 0 to 2, so it relies on the table's column order being surah, ayah,
   * content. A null in any of them makes the !! throw.
   */
  public fun <T : Any> selectSurahAyahsMapped(
    surah: Int,
    ayah: Int,
    mapper: (
      surah: Int,
      ayah: Int,
      content: String,
    ) -> T,
  ): Query<T> = SurahAyahQuery(surah, ayah) { cursor ->
    mapper(
      ArabicContentAdapter.surahAdapter.decode(cursor.getLong(0)!!),
      ArabicContentAdapter.ayahAdapter.decode(cursor.getLong(1)!!),
      cursor.getString(2)!!
    )
  }

  public fun selectSurahAyahs(surah: Int, ayah: Int): Query<ArabicContent> = selectSurahAyahsMapped(surah, ayah) { surah_, ayah_, content ->
    ArabicContent(
      surah_,
      ayah_,
      content
    )
  }

  public fun <T : Any> selectRangeMapped(
    startSurah: Long,
    startAyah: Long,
    endSurah: Long,
    endAyah: Long,
    mapper: (
      surah: Int,
      ayah: Int,
      content: String,
    ) -> T,
  ): Query<T> = SurahRangeQuery(startSurah, startAyah, endSurah, endAyah) { cursor ->
    mapper(
      ArabicContentAdapter.surahAdapter.decode(cursor.getLong(0)!!),
      ArabicContentAdapter.ayahAdapter.decode(cursor.getLong(1)!!),
      cursor.getString(2)!!
    )
  }

  public fun selectRange(
    startSurah: Long,
    startAyah: Long,
    endSurah: Long,
    endAyah: Long,
  ): Query<ArabicContent> = selectRangeMapped(startSurah, startAyah, endSurah, endAyah) { surah, ayah, content ->
    ArabicContent(
      surah,
      ayah,
      content
    )
  }

  /**
   * The table name list is what ties this count to the notification that replaceContent sends.
   */
  public fun count(): Query<Long> = Query(-273179309, arrayOf("ArabicContent"), driver, "ArabicContent.sq", "count", "SELECT count(*) FROM ArabicContent") { cursor ->
    cursor.getLong(0)!!
  }

  public fun replaceContent(
    surah: Int,
    ayah: Int,
    content: String,
  ) {
    // With OR REPLACE, a row that clashes with an existing unique key replaces it instead of
    // making the insert fail.
    driver.execute(292159221, """
        |INSERT OR REPLACE INTO ArabicContent(surah, ayah, content)
        |VALUES (?, ?, ?)
        """.trimMargin(), 3) {
          bindLong(0, ArabicContentAdapter.surahAdapter.encode(surah))
          bindLong(1, ArabicContentAdapter.ayahAdapter.encode(ayah))
          bindString(2, content)
        }
    notifyQueries(292159221) { emit ->
      emit("ArabicContent")
    }
  }

  private inner class SurahAyahQuery<out T : Any>(
    public val surah: Int,
    public val ayah: Int,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Returns at most 20 verses of one surah. For ayah 5 the bounds are ayah >= 5 and ayah < 25,
     * so verses 5 to 24 come back.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(569930040,
        """
    |SELECT  * FROM ArabicContent
    |WHERE surah = ? AND
    |ayah >= ? AND
    |ayah < ? + 20
    |ORDER BY surah, ayah
    """.trimMargin(), mapper, 3) {
      // The encoded ayah is both the lower bound and the base of the 20-ayah window
      val longAyah = ArabicContentAdapter.ayahAdapter.encode(ayah)
      bindLong(0, ArabicContentAdapter.surahAdapter.encode(this@SurahAyahQuery.surah))
      bindLong(1, longAyah)
      bindLong(2, longAyah )
    }

    override fun addListener(listener: Query.Listener) {
      driver.addListener("ArabicContent", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("ArabicContent", listener = listener)
    }

    override fun toString(): String = "ArabicContent.sq:select"
  }

  private inner class SurahRangeQuery<out T : Any>(
    public val startSurah: Long,
    public val startAyah: Long,
    public val endSurah: Long,
    public val endAyah: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Flattens each position into surah * 1000 + ayah so that a single comparison spans surah
     * boundaries. For example, start 2:255 gives 2255 and end 3:10 gives 3010, so row 2:286 (2286)
     * is included. The ordering holds only while ayah stays below 1000.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(-1863918875, """
    |SELECT * FROM ArabicContent
    |WHERE surah * 1000 + ayah >= ? * 1000 + ?
    |AND surah * 1000 + ayah <= ? * 1000 + ?
    |ORDER BY surah, ayah
    """.trimMargin(), mapper, 4) {
      bindLong(0, startSurah)
      bindLong(1, startAyah)
      bindLong(2, endSurah)
      bindLong(3, endAyah)
    }

    override fun addListener(listener: Query.Listener) {
      driver.addListener("ArabicContent", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("ArabicContent", listener = listener)
    }

    override fun toString(): String = "ArabicContent.sq:selectRange"
  }
}
