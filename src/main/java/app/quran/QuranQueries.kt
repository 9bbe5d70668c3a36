/*
 * Serves read-only, observable queries over the Ayah and Surah tables, each scoped to one book.
 * Every query comes as a pair of methods. The generic method turns each cursor row into a value
 * the caller chooses, reading columns by index. Its overload passes that method the constructor of
 * a fixed row type. The generic method returns a private inner Query that holds the arguments and
 * binds them when executed. That Query also registers listeners on the tables it reads, so
 * observers learn when those tables change. Each book id is encoded to bytes through
 * ayahAdapter.bookAdapter before it is bound.
 */
package app.quran

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.settings.RevelationPlace
import alredor.core.ObjectId

/**
 * ayahAdapter converts ObjectId book ids to and from the bytes stored in the book column.
 * surahAdapter decodes the stored revelation type text into RevelationPlace. Transactions come
 * from TransacterImpl over the same driver.
 */
class QuranQueries internal constructor(
  driver: SqlDriver,
  private val ayahAdapter: Ayah.Adapter,
  private val surahAdapter: SurahAdapter,
) : TransacterImpl(driver) {
  /**
   * Delegates to the generic overload with Ayah's constructor as the mapper, so each row becomes
   * an Ayah with its fields in column order.
   */
  public fun getAyah(
    surahNumber: Long,
    numberInSurah: Long,
    bookId: ObjectId,
  ): Query<Ayah> = getAyah(surahNumber, numberInSurah, bookId) { surahNumber_, book, number, text,
      numberInSurah_, juz, manzil, page, ruku, hizbQuarter, sajda ->
    Ayah(
      surahNumber_,
      book,
      number,
      text,
      numberInSurah_,
      juz,
      manzil,
      page,
      ruku,
      hizbQuarter,
      sajda
    )
  }

  public fun <T : Any> getAyah(
    surahNumber: Long,
    numberInSurah: Long,
    bookId: ObjectId,
    mapper: (
      surahNumber: Long,
      book: ObjectId,
      number: Long,
      text: String,
      numberInSurah: Long,
      juz: Long,
      manzil: Long,
      page: Long,
      ruku: Long,
      hizbQuarter: Long,
      sajda: Boolean,
    ) -> T,
  ): Query<T> = SelectAyahQuery(surahNumber = surahNumber, numberInSurah = numberInSurah, bookId = bookId) {
    // Columns are read by position in the order SELECT * yields them from Ayah, so a change to the
    // table's column order shifts every index here. Each read is asserted non-null, so a null in
    // any column throws. Column 1 holds the encoded book and is decoded back to an ObjectId.
    cursor ->
    mapper(
      cursor.getLong(0)!!,
      ayahAdapter.bookAdapter.decode(cursor.getBytes(1)!!),
      cursor.getLong(2)!!,
      cursor.getString(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9)!!,
      cursor.getBoolean(10)!!
    )
  }

  public fun getJuzChapters(bookId: ObjectId): Query<JuzChapter> = getJuzChapters(bookId) { juz,
      surahStart, ayahStart, surahEnd, ayahEnd ->
    JuzChapter(
      juz,
      surahStart,
      ayahStart,
      surahEnd,
      ayahEnd
    )
  }

  /**
   * Reads the five columns in the SELECT order of JuzChaptersQuery: the juz, then the start surah
   * and ayah, then the end surah and ayah.
   */
  public fun <T : Any> getJuzChapters(bookId: ObjectId, mapper: (
    juz: Long,
    surahStart: Long,
    ayahStart: Long,
    surahEnd: Long,
    ayahEnd: Long,
  ) -> T): Query<T> = JuzChaptersQuery(bookId) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2)!!,
      cursor.getLong(3)!!,
      cursor.getLong(4)!!
    )
  }

  public fun getJuzPages(bookId: ObjectId): Query<SelectJuzPages> = getJuzPages(bookId) { juz, page ->
      SelectJuzPages(
    juz,
    page
  ) }

  /**
   * page is read without a non-null assertion, so the mapper receives null when a row's min(page)
   * value is null.
   */
  public fun <T : Any> getJuzPages(bookId: ObjectId, mapper: (juz: Long, page: Long?) -> T):
      Query<T> = JuzPagesQuery(bookId) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)
    )
  }

  public fun getPageChapters(bookId: ObjectId): Query<PageChapter> = getPageChapters(bookId) { page,
      surahStart, ayahStart, surahEnd, ayahEnd ->
    PageChapter(
      page,
      surahStart,
      ayahStart,
      surahEnd,
      ayahEnd
    )
  }

  public fun <T : Any> getPageChapters(bookId: ObjectId, mapper: (
    page: Long,
    surahStart: Long,
    ayahStart: Long,
    surahEnd: Long,
    ayahEnd: Long,
  ) -> T): Query<T> = PageChaptersQuery(bookId) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2)!!,
      cursor.getLong(3)!!,
      cursor.getLong(4)!!
    )
  }

  public fun getSurahChapters(bookId: ObjectId): Query<SelectSurahChapters> = getSurahChapters(bookId)
      { number, origin, ayahCount ->
    SelectSurahChapters(
      number,
      origin,
      ayahCount
    )
  }

  /**
   * Column 1 is the stored revelation type text, decoded through surahAdapter. A null there throws
   * before decoding.
   */
  public fun <T : Any> getSurahChapters(bookId: ObjectId, mapper: (
    number: Long,
    origin: RevelationPlace,
    ayahCount: Long,
  ) -> T): Query<T> = SurahChaptersQuery(bookId) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      surahAdapter.revelationTypeAdapter.decode(cursor.getString(1)!!),
      cursor.getLong(2)!!
    )
  }

  /**
   * Holds the key of one ayah. execute binds the three values in the order of the placeholders.
   */
  private inner class SelectAyahQuery<out T : Any>(
    public val surahNumber: Long,
    public val numberInSurah: Long,
    public val bookId: ObjectId,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Observers of this query are notified when the Ayah table changes, which signals that its
     * results may be stale.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("Ayah", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("Ayah", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1080468886, """SELECT * FROM Ayah WHERE surahNumber = ? AND numberInSurah = ? AND book = ?""",
        mapper, 3) {
      bindLong(0, surahNumber)
      bindLong(1, numberInSurah)
      // The book is matched as bytes, so the id must encode the same way it did when the row was
      // written.
      bindBytes(2, ayahAdapter.bookAdapter.encode(bookId))
    }

    override fun toString(): String = "Ayah.sq:getAyah"
  }

  private inner class JuzChaptersQuery<out T : Any>(
    public val bookId: ObjectId,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("Ayah", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("Ayah", listener = listener)
    }

    // Ayahs are ordered by the key surahNumber * 1000 + numberInSurah; the first and last key of each juz
    // give its start and end.
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(571695706, """
    |SELECT
    |Juz.juz,
    |MinAyah.surahNumber AS surahStart,
    |MinAyah.number AS ayahStart,
    |MaxAyah.surahNumber AS surahEnd,
    |MaxAyah.number AS ayahEnd
    |FROM (
    |    SELECT
    |    juz,
    |    min(surahNumber * 1000 + numberInSurah) AS minAyah,
    |    max(surahNumber * 1000 + numberInSurah) AS maxAyah FROM Ayah
    |    WHERE book = ?
    |    GROUP BY juz
    |) AS Juz
    |JOIN Ayah AS MinAyah
    |ON Juz.juz = MinAyah.juz
    |AND Juz.minAyah = MinAyah.surahNumber * 1000 + MinAyah.numberInSurah
    |AND MinAyah.book = ?
    |JOIN Ayah AS MaxAyah
    |ON Juz.juz = MaxAyah.juz
    |AND Juz.maxAyah = MaxAyah.surahNumber * 1000 + MaxAyah.numberInSurah
    |AND MaxAyah.book = ?
    """.trimMargin(), mapper, 3) {
      // One encoded id fills all three placeholders: the grouping subquery and both joins.
      // Filtering each join by book keeps another book's rows with the same juz and key from
      // matching, which would repeat a juz once per extra book. For example, surah 2 ayah 142
      // gives key 2142, which sorts after 2141 and before 3001. This order holds only while
      // numberInSurah stays below 1000. ayahStart and ayahEnd come from the number column, not
      // from numberInSurah.
      val bookId_ = ayahAdapter.bookAdapter.encode(bookId)
      bindBytes(0, bookId_)
      bindBytes(1, bookId_)
      bindBytes(2, bookId_)
    }

    /**
     * Label shown when the query is printed, naming the source query.
     */
    override fun toString(): String = "Ayah.sq:selectJuzChapters"
  }

  private inner class JuzPagesQuery<out T : Any>(
    public val bookId: ObjectId,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("Ayah", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("Ayah", listener = listener)
    }

    /**
     * For each juz in the book, returns the lowest page held by any of its ayahs.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1038744656, """SELECT juz, min(page) AS page FROM Ayah WHERE book = ? GROUP BY juz""",
        mapper, 1) {
      bindBytes(0, ayahAdapter.bookAdapter.encode(bookId))
    }

    override fun toString(): String = "Ayah.sq:selectJuzPages"
  }

  private inner class PageChaptersQuery<out T : Any>(
    public val bookId: ObjectId,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("Ayah", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("Ayah", listener = listener)
    }

    /**
     * Uses the same min/max key method as the juz query, grouped by page instead. Each row gives
     * the first and last ayah assigned to that page.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1858216144, """
    |SELECT
    |Juz.page,
    |MinAyah.surahNumber AS surahStart,
    |MinAyah.number AS ayahStart,
    |MaxAyah.surahNumber AS surahEnd,
    |MaxAyah.number AS ayahEnd
    |FROM (
    |    SELECT
    |    page,
    |    min(surahNumber * 1000 + numberInSurah) AS minAyah,
    |    max(surahNumber * 1000 + numberInSurah) AS maxAyah FROM Ayah
    |    WHERE book = ?
    |    GROUP BY page
    |) AS Juz
    |JOIN Ayah AS MinAyah
    |ON Juz.page = MinAyah.page
    |AND Juz.minAyah = MinAyah.surahNumber * 1000 + MinAyah.numberInSurah
    |AND MinAyah.book = ?
    |JOIN Ayah AS MaxAyah
    |ON Juz.page = MaxAyah.page
    |AND MaxAyah.book = ?
    |AND Juz.maxAyah = MaxAyah.surahNumber * 1000 + MaxAyah.numberInSurah
    """.trimMargin(), mapper, 3) {
      // As in the juz query, all three placeholders get the same encoded book id, so neither join
      // can match another book's rows.
      val bookId_ = ayahAdapter.bookAdapter.encode(bookId)
      bindBytes(0, bookId_)
      bindBytes(1, bookId_)
      bindBytes(2, bookId_)
    }

    override fun toString(): String = "Ayah.sq:selectPageChapters"
  }

  private inner class SurahChaptersQuery<out T : Any>(
    public val bookId: ObjectId,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Listens on both tables because the result joins Surah with ayah counts taken from Ayah. A
     * change to either table notifies observers.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("Surah", "Ayah", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("Surah", "Ayah", listener = listener)
    }

    /**
     * The inner join drops any surah that has no ayahs in the given book, and rows come back
     * sorted by surah number. For example, if the book holds 7 Ayah rows with surahNumber 1, surah
     * 1 gets ayahCount 7.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1399828226, """
    |SELECT S.number, S.revelationType AS origin, A.ayahCount FROM Surah AS S
    |JOIN (SELECT count(*) AS ayahCount, surahNumber FROM Ayah WHERE book = ? GROUP BY surahNumber) AS A
    |ON S.number = A.surahNumber
    |ORDER BY S.number
    """.trimMargin(), mapper, 1) {
      // Only the counting subquery is filtered by book, since Surah rows carry no book column in
      // this query.
      bindBytes(0, ayahAdapter.bookAdapter.encode(bookId))
    }

    override fun toString(): String = "Ayah.sq:selectSurahChapters"
  }
}
