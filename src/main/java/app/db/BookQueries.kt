/*
 * Wraps an SQL driver with typed reads and writes for book data: QuranBook rows, plus
 * QuranChapter, QuranJuz, QuranSize, QuranPage and AyahCoordinate rows that point back to a book
 * by bookId. Each read returns a SQLDelight Query that binds its parameters, runs its SELECT and
 * turns every cursor row into a value through a mapper that decodes columns with the table's
 * adapters; a second overload builds the matching row class. Each write runs one statement through
 * the driver and then calls notifyQueries with table names, which wakes the listeners the query
 * classes register per table, so live queries re-run. String ids become ObjectId and are encoded
 * to bytes before binding, and are decoded back from the blob column on read.
 */
package app.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import alredor.core.ObjectId

/**
 * Holds one adapter set per table. Columns bound as raw strings or booleans skip adapters, and
 * every other column goes through the matching adapter's encode on write and decode on read, so
 * changing an adapter changes what every method here stores and returns. The driver goes to
 * TransacterImpl, which supplies the driver and notifyQueries used throughout.
 */
public class BookQueries(
  driver: SqlDriver,
  private val QuranSizeAdapter: QuranSize.Adapter,
  private val QuranJuzAdapter: QuranJuz.QuranJuzAdapters,
  private val QuranChapterAdapter: QuranChapter.Adapters,
  private val QuranPageAdapter: QuranPage.QuranPageAdapter,
  private val AyahCoordinateAdapter: AyahCoordinate.AyahCoordinateAdapters,
  private val QuranBookAdapter: QuranBook.QuranBookAdapters,
) : TransacterImpl(driver) {
  /**
   * Reads all book rows in whatever order the database returns them, since there is no WHERE or
   * ORDER BY. The lambda reads columns by position 0 to 11, so it relies on SELECT * returning
   * QuranBook columns in that order. The !! on every column but modifiedAt throws if that column
   * comes back null, while a null modifiedAt stays null and never reaches its adapter. Listeners
   * attach to QuranBook only.
   */
  fun <T : Any> selectAll(mapper: (
    _id: ObjectId,
    name: alredor.core.LocaleString,
    description: alredor.core.LocaleString,
    rtl: Boolean,
    path: String,
    pageCount: Int,
    pageOffset: Int,
    coverOffset: Int,
    fileNameLength: Int,
    fileExt: String,
    createdAt: time.Timestamp,
    modifiedAt: time.Timestamp?,
  ) -> T): Query<T> = Query(-984513710, arrayOf("QuranBook"), driver, "QuranBook.sq", "selectAll", "SELECT * FROM QuranBook") { cursor ->
    mapper(
      QuranBookAdapter._idAdapter.decode(cursor.getBytes(0)!!),
      QuranBookAdapter.nameAdapter.decode(cursor.getString(1)!!),
      QuranBookAdapter.descriptionAdapter.decode(cursor.getString(2)!!),
      cursor.getBoolean(3)!!,
      cursor.getString(4)!!,
      QuranBookAdapter.pageCountAdapter.decode(cursor.getLong(5)!!),
      QuranBookAdapter.pageOffsetAdapter.decode(cursor.getLong(6)!!),
      QuranBookAdapter.coverOffsetAdapter.decode(cursor.getLong(7)!!),
      QuranBookAdapter.fileNameLengthAdapter.decode(cursor.getLong(8)!!),
      cursor.getString(9)!!,
      QuranBookAdapter.createdAtAdapter.decode(cursor.getLong(10)!!),
      cursor.getLong(11)?.let { QuranBookAdapter.modifiedAtAdapter.decode(it) }
    )
  }

  /**
   * Uses the same query with a mapper that packs the twelve decoded values into a QuranBook in
   * column order.
   */
  public fun selectAll(): Query<QuranBook> = selectAll { _id, name, description, rtl, path,
      pageCount, pageOffset, coverOffset, fileNameLength, fileExt, createdAt, modifiedAt ->
    QuranBook(
      _id,
      name,
      description,
      rtl,
      path,
      pageCount,
      pageOffset,
      coverOffset,
      fileNameLength,
      fileExt,
      createdAt,
      modifiedAt
    )
  }

  /**
   * Returns the QuranBook row count as a single-row query. Column 0 is the count(*) result, which
   * SQL gives even for an empty table, so the !! holds.
   */
  public fun count(): Query<Long> = Query(1809000412, arrayOf("QuranBook"), driver, "QuranBook.sq", "count", "SELECT count(*) AS totalCount FROM QuranBook") { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Looks up one book by id. The id is kept as a String and converted to ObjectId inside execute,
   * so the conversion runs on each execution rather than when the query is built.
   */
  private inner class FindByIdQuery<out T : Any>(
    public val _id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registers on the QuranBook table, so any notifyQueries that emits QuranBook (insertBook,
     * deleteAllBooks) makes this query re-run.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("QuranBook", listener = listener)
    }

    /**
     * Must use the same table name as addListener, or the listener stays registered.
     */
    override fun removeListener(listener: Listener) {
      driver.removeListener("QuranBook", listener = listener)
    }

    /**
     * Binds the encoded id as the single parameter. When no book matches, the result holds zero
     * rows.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1625957570, """SELECT * FROM QuranBook WHERE _id = ?""", mapper, 1) {
      bindBytes(0, QuranBookAdapter._idAdapter.encode(ObjectId(_id)))
    }

    /**
     * This label appears in the library's messages, for example when a single-row read finds more
     * rows than expected.
     */
    override fun toString(): String = "QuranBook.sq:findById"
  }

  /**
   * Decodes each matching row with the same positional column layout as selectAll. The caller
   * passes the string form of _id, and the mapper receives the ObjectId decoded back from column
   * 0.
   */
  public fun <T : Any> findById(_id: String, mapper: (
    _id: ObjectId,
    name: alredor.core.LocaleString,
    description: alredor.core.LocaleString,
    rtl: Boolean,
    path: String,
    pageCount: Int,
    pageOffset: Int,
    coverOffset: Int,
    fileNameLength: Int,
    fileExt: String,
    createdAt: time.Timestamp,
    modifiedAt: time.Timestamp?,
  ) -> T): Query<T> = FindByIdQuery(_id) { cursor ->
    mapper(
      QuranBookAdapter._idAdapter.decode(cursor.getBytes(0)!!),
      QuranBookAdapter.nameAdapter.decode(cursor.getString(1)!!),
      QuranBookAdapter.descriptionAdapter.decode(cursor.getString(2)!!),
      cursor.getBoolean(3)!!,
      cursor.getString(4)!!,
      QuranBookAdapter.pageCountAdapter.decode(cursor.getLong(5)!!),
      QuranBookAdapter.pageOffsetAdapter.decode(cursor.getLong(6)!!),
      QuranBookAdapter.coverOffsetAdapter.decode(cursor.getLong(7)!!),
      QuranBookAdapter.fileNameLengthAdapter.decode(cursor.getLong(8)!!),
      cursor.getString(9)!!,
      QuranBookAdapter.createdAtAdapter.decode(cursor.getLong(10)!!),
      cursor.getLong(11)?.let { QuranBookAdapter.modifiedAtAdapter.decode(it) }
    )
  }

  /**
   * The first lambda parameter, named id, is the decoded ObjectId and is separate from the _id
   * string argument.
   */
  public fun findById(_id: String): Query<QuranBook> = findById(_id) { id, name,
      description, rtl, path, pageCount, pageOffset, coverOffset, fileNameLength, fileExt,
      createdAt, modifiedAt ->
    QuranBook(
      id,
      name,
      description,
      rtl,
      path,
      pageCount,
      pageOffset,
      coverOffset,
      fileNameLength,
      fileExt,
      createdAt,
      modifiedAt
    )
  }

  /**
   * Empties QuranBook, then notifies listeners of all six tables, so live queries on chapters,
   * juzes, sizes, pages and coordinates re-run too. The SQL here deletes only from QuranBook; the
   * per-book delete methods below clear the other tables by bookId.
   */
  public fun deleteAllBooks() {
    // The statement takes no parameters, so the binder block is omitted and the parameter count is
    // 0.
    driver.execute(372752451, """DELETE FROM QuranBook""", 0)
    notifyQueries(372752451) { emit ->
      emit("AyahCoordinate")
      emit("QuranBook")
      emit("QuranChapter")
      emit("QuranJuz")
      emit("QuranPage")
      emit("QuranSize")
    }
  }

  /**
   * Adds one book row. The string id goes through ObjectId and the id adapter into a byte blob,
   * the same encoding findById and the child queries bind, so a book inserted here can be found by
   * the same string.
   */
  public fun insertBook(
    _id: String,
    name: alredor.core.LocaleString,
    description: alredor.core.LocaleString,
    rtl: Boolean,
    path: String,
    pageCount: Int,
    pageOffset: Int,
    coverOffset: Int,
    fileNameLength: Int,
    fileExt: String,
    createdAt: time.Timestamp,
    modifiedAt: time.Timestamp?,
  ) {
    // Placeholders are filled by zero-based index in the order of the INSERT column list. Adding
    // or reordering a column means updating the list, the parameter count of 12 and every bind
    // index together.
    driver.execute(
      identifier = 415221132,
      sql = """
          |INSERT INTO QuranBook(
          |_id, name, description, rtl, path, pageCount, pageOffset, coverOffset,
          |fileNameLength, fileExt, createdAt, modifiedAt)
          |VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
          """.trimMargin(),
      parameters = 12
    ) {
      bindBytes(0, QuranBookAdapter._idAdapter.encode(ObjectId(_id)))
      bindString(1, QuranBookAdapter.nameAdapter.encode(name))
      bindString(2, QuranBookAdapter.descriptionAdapter.encode(description))
      bindBoolean(3, rtl)
      bindString(4, path)
      bindLong(5, QuranBookAdapter.pageCountAdapter.encode(pageCount))
      bindLong(6, QuranBookAdapter.pageOffsetAdapter.encode(pageOffset))
      bindLong(7, QuranBookAdapter.coverOffsetAdapter.encode(coverOffset))
      bindLong(8, QuranBookAdapter.fileNameLengthAdapter.encode(fileNameLength))
      bindString(9, fileExt)
      bindLong(10, QuranBookAdapter.createdAtAdapter.encode(createdAt))
      // For a null modifiedAt, let yields null, so bindLong receives null and the column is stored
      // as SQL NULL.
      bindLong(11, modifiedAt?.let { QuranBookAdapter.modifiedAtAdapter.encode(it) })
    }
    // Only QuranBook listeners are told; chapter, page and other queries do not re-run when a book
    // is added.
    notifyQueries(415221132) { emit ->
      emit("QuranBook")
    }
  }

  /**
   * Lists every QuranChapter row whose bookId matches, in database order since there is no ORDER
   * BY. Listeners sit on QuranChapter only, so insertBook does not refresh this query, while
   * deleteAllBooks does because it emits QuranChapter.
   */
  private inner class ChaptersOfBookQuery<out T : Any>(
    public val bookId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("QuranChapter", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("QuranChapter", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1592433516, """
        |SELECT *
        |FROM QuranChapter WHERE bookId = ?
        """.trimMargin(), mapper, 1) {
      // Rows match only when this encoding is byte-equal to the one insertChapter stored; both
      // calls use the chapter table's bookId adapter.
      bindBytes(0, QuranChapterAdapter.bookIdAdapter.encode(ObjectId(bookId)))
    }

    override fun toString(): String = "QuranBook.sq:selectChaptersOf"
  }

  /**
   * Reads the bookId blob from column 0, surah from column 1 and page from column 2; each must be
   * non-null.
   */
  public fun <T : Any> selectChaptersOf(bookId: String, mapper: (
    bookId: ObjectId,
    surah: Int,
    page: Int,
  ) -> T): Query<T> = ChaptersOfBookQuery(bookId) { cursor ->
    mapper(
      QuranChapterAdapter.bookIdAdapter.decode(cursor.getBytes(0)!!),
      QuranChapterAdapter.surahAdapter.decode(cursor.getLong(1)!!),
      QuranChapterAdapter.pageAdapter.decode(cursor.getLong(2)!!)
    )
  }

  /**
   * The lambda parameter named _id holds the decoded bookId of the row.
   */
  public fun selectChaptersOf(bookId: String): Query<QuranChapter> = selectChaptersOf(bookId) {
      _id, surah, page ->
    QuranChapter(
      _id,
      surah,
      page
    )
  }

  /**
   * Adds one chapter entry that ties a surah to a page in the given book. Nothing here checks that
   * the book exists or that the pair is new.
   */
  public fun insertChapter(
    bookId: String,
    surah: Int,
    page: Int,
  ) {
    driver.execute(1017675480, """
        |INSERT INTO QuranChapter(bookId, surah, page)
        |VALUES(?, ?, ?)
        """.trimMargin(), 3) {
      bindBytes(0, QuranChapterAdapter.bookIdAdapter.encode(ObjectId(bookId)))
      bindLong(1, QuranChapterAdapter.surahAdapter.encode(surah))
      bindLong(2, QuranChapterAdapter.pageAdapter.encode(page))
    }
    // Listeners are per table, not per book, so selectChaptersOf queries for every book re-run,
    // not just the one for this bookId.
    notifyQueries(1017675480) { emit ->
      emit("QuranChapter")
    }
  }

  /**
   * Removes every chapter row of one book. A bookId with no rows deletes nothing but still
   * notifies QuranChapter listeners.
   */
  public fun deleteChaptersOfBook(bookId: String) {
    driver.execute(671616759, """DELETE FROM QuranChapter WHERE bookId = ?""", 1) {
      bindBytes(0, QuranChapterAdapter.bookIdAdapter.encode(ObjectId(bookId)))
    }
    notifyQueries(671616759) { emit ->
      emit("QuranChapter")
    }
  }

  /**
   * Works like the chapter query but over QuranJuz: one bound bookId, no ordering, and listeners
   * on QuranJuz.
   */
  private inner class JuzesOfBookQuery<out T : Any>(
    public val bookId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("QuranJuz", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("QuranJuz", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-607901339, """
        |SELECT *
        |FROM QuranJuz WHERE bookId = ?
        """.trimMargin(), mapper, 1) {
      bindBytes(0, QuranJuzAdapter.bookIdAdapter.encode(ObjectId(bookId)))
    }

    override fun toString(): String = "QuranBook.sq:selectJuzesOf"
  }

  /**
   * Reads bookId, juz and page from columns 0 to 2.
   */
  public fun <T : Any> selectJuzesOf(bookId: String, mapper: (
    bookId: ObjectId,
    juz: Int,
    page: Int,
  ) -> T): Query<T> = JuzesOfBookQuery(bookId) { cursor ->
    mapper(
      QuranJuzAdapter.bookIdAdapter.decode(cursor.getBytes(0)!!),
      QuranJuzAdapter.juzAdapter.decode(cursor.getLong(1)!!),
      QuranJuzAdapter.pageAdapter.decode(cursor.getLong(2)!!)
    )
  }

  public fun selectJuzesOf(bookId: String): Query<QuranJuz> = selectJuzesOf(bookId) { _id, juz,
      page ->
    QuranJuz(
      _id,
      juz,
      page
    )
  }

  /**
   * Adds a juz start page for a book, then tells QuranJuz listeners for every book.
   */
  public fun insertJuz(
    bookId: String,
    juz: Int,
    page: Int,
  ) {
    driver.execute(-1534877542, """
        |INSERT INTO QuranJuz(bookId, juz, page)
        |VALUES(?, ?, ?)
        """.trimMargin(), 3) {
      bindBytes(0, QuranJuzAdapter.bookIdAdapter.encode(ObjectId(bookId)))
      bindLong(1, QuranJuzAdapter.juzAdapter.encode(juz))
      bindLong(2, QuranJuzAdapter.pageAdapter.encode(page))
    }
    notifyQueries(-1534877542) { emit ->
      emit("QuranJuz")
    }
  }

  /**
   * Clears all juz rows of one book and notifies QuranJuz listeners.
   */
  public fun deleteJuzOfBook(bookId: String) {
    driver.execute(-2101388870, """DELETE FROM QuranJuz WHERE bookId = ?""", 1) {
      bindBytes(0, QuranJuzAdapter.bookIdAdapter.encode(ObjectId(bookId)))
    }
    notifyQueries(-2101388870) { emit ->
      emit("QuranJuz")
    }
  }

  /**
   * Lists the QuranSize rows of one book. Listeners sit on QuranSize, the table that insertSize
   * and deleteSizesOfBook emit.
   */
  private inner class SizesOfBookQuery<out T : Any>(
    public val bookId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("QuranSize", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("QuranSize", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1553852614, """
        |SELECT *
        |FROM QuranSize WHERE bookId = ?
        """.trimMargin(), mapper, 1) {
      bindBytes(0, QuranSizeAdapter.bookIdAdapter.encode(ObjectId(bookId)))
    }

    override fun toString(): String = "QuranBook.sq:selectSizesOf"
  }

  /**
   * path, name and size come straight from string columns 1, 2 and 5 with no adapter, while width
   * and height are decoded from integer columns 3 and 4.
   */
  public fun <T : Any> selectSizesOf(bookId: String, mapper: (
    bookId: ObjectId,
    path: String,
    name: String,
    width: Int,
    height: Int,
    size: String,
  ) -> T): Query<T> = SizesOfBookQuery(bookId) { cursor ->
    mapper(
      QuranSizeAdapter.bookIdAdapter.decode(cursor.getBytes(0)!!),
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      QuranSizeAdapter.widthAdapter.decode(cursor.getLong(3)!!),
      QuranSizeAdapter.heightAdapter.decode(cursor.getLong(4)!!),
      cursor.getString(5)!!
    )
  }

  public fun selectSizesOf(bookId: String): Query<QuranSize> = selectSizesOf(bookId) { _id, path,
      name, width, height, size ->
    QuranSize(
      _id,
      path,
      name,
      width,
      height,
      size
    )
  }

  /**
   * Adds one size row. path, name and size are bound unchanged, and width and height go through
   * their adapters into integer columns.
   */
  public fun insertSize(
    bookId: String,
    path: String,
    name: String,
    width: Int,
    height: Int,
    size: String,
  ) {
    driver.execute(-89962908, """
        |INSERT INTO QuranSize(bookId, path, name, width, height, size)
        |VALUES(?, ?, ?, ?, ?, ?)
        """.trimMargin(), 6) {
      bindBytes(0, QuranSizeAdapter.bookIdAdapter.encode(ObjectId(bookId)))
      bindString(1, path)
      bindString(2, name)
      bindLong(3, QuranSizeAdapter.widthAdapter.encode(width))
      bindLong(4, QuranSizeAdapter.heightAdapter.encode(height))
      bindString(5, size)
    }
    notifyQueries(-89962908) { emit ->
      emit("QuranSize")
    }
  }

  /**
   * Removes every size row of one book and notifies QuranSize listeners.
   */
  public fun deleteSizesOfBook(bookId: String) {
    driver.execute(1247627151, """DELETE FROM QuranSize WHERE bookId = ?""", 1) {
      bindBytes(0, QuranSizeAdapter.bookIdAdapter.encode(ObjectId(bookId)))
    }
    notifyQueries(1247627151) { emit ->
      emit("QuranSize")
    }
  }

  /**
   * Lists the QuranPage rows of one book with no ordering, listening on QuranPage.
   */
  private inner class PagesOfBookQuery<out T : Any>(
    public val bookId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("QuranPage", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("QuranPage", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-167976468, """
        |SELECT *
        |FROM QuranPage WHERE bookId = ?
        """.trimMargin(), mapper, 1) {
      bindBytes(0, QuranPageAdapter.bookIdAdapter.encode(ObjectId(bookId)))
    }

    override fun toString(): String = "QuranBook.sq:selectPagesOf"
  }

  /**
   * Column 3 is decoded through startngAyahAdapter and passed to the mapper as startingAyah.
   * insertPage writes the same value into the startngAyah column through the same adapter, so
   * reads and writes agree.
   */
  public fun <T : Any> selectPagesOf(bookId: String, mapper: (
    bookId: ObjectId,
    page: Int,
    startingSurah: Int,
    startingAyah: Int,
    endingSurah: Int,
    endingAyah: Int,
  ) -> T): Query<T> = PagesOfBookQuery(bookId) { cursor ->
    mapper(
      QuranPageAdapter.bookIdAdapter.decode(cursor.getBytes(0)!!),
      QuranPageAdapter.pageAdapter.decode(cursor.getLong(1)!!),
      QuranPageAdapter.startingSurahAdapter.decode(cursor.getLong(2)!!),
      QuranPageAdapter.startngAyahAdapter.decode(cursor.getLong(3)!!),
      QuranPageAdapter.endingSurahAdapter.decode(cursor.getLong(4)!!),
      QuranPageAdapter.endingAyahAdapter.decode(cursor.getLong(5)!!)
    )
  }

  public fun selectPagesOf(bookId: String): Query<QuranPage> = selectPagesOf(bookId) { _id, page,
      startingSurah, startingAyah, endingSurah, endingAyah ->
    QuranPage(
      _id,
      page,
      startingSurah,
      startingAyah,
      endingSurah,
      endingAyah
    )
  }

  /**
   * Adds a page row that records the surah and ayah the page starts and ends at. Binds follow the
   * INSERT column list, where index 3 is the startngAyah column filled from startingAyah.
   */
  public fun insertPage(
    bookId: String,
    page: Int,
    startingSurah: Int,
    startingAyah: Int,
    endingSurah: Int,
    endingAyah: Int,
  ) {
    driver.execute(-183804558, """
        |INSERT INTO QuranPage(bookId, page, startingSurah, startngAyah, endingSurah, endingAyah)
        |VALUES(?, ?, ?, ?, ?, ?)
        """.trimMargin(), 6) {
      bindBytes(0, QuranPageAdapter.bookIdAdapter.encode(ObjectId(bookId)))
      bindLong(1, QuranPageAdapter.pageAdapter.encode(page))
      bindLong(2, QuranPageAdapter.startingSurahAdapter.encode(startingSurah))
      bindLong(3, QuranPageAdapter.startngAyahAdapter.encode(startingAyah))
      bindLong(4, QuranPageAdapter.endingSurahAdapter.encode(endingSurah))
      bindLong(5, QuranPageAdapter.endingAyahAdapter.encode(endingAyah))
    }
    notifyQueries(-183804558) { emit ->
      emit("QuranPage")
    }
  }

  /**
   * Removes every page row of one book and notifies QuranPage listeners.
   */
  public fun deletePagesOfBook(bookId: String) {
    driver.execute(-1661463999, """DELETE FROM QuranPage WHERE bookId = ?""", 1) {
      bindBytes(0, QuranPageAdapter.bookIdAdapter.encode(ObjectId(bookId)))
    }
    notifyQueries(-1661463999) { emit ->
      emit("QuranPage")
    }
  }

  /**
   * Fetches one book's coordinate rows for a set of pages, sorted by surah, ayah, line and part,
   * so the rows of one ayah come out together whichever page they are on. The SQL text depends on
   * pages.size, which is read on each execution, so changing a mutable collection between runs
   * changes the statement.
   */
  private inner class PagesCoordinatesQuery<out T : Any>(
    public val bookId: String,
    public val pages: Collection<Int>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("AyahCoordinate", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("AyahCoordinate", listener = listener)
    }

    // The IN clause gets one placeholder per page, so the statement has no fixed identifier.
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(null, """
        |SELECT *
        |FROM AyahCoordinate
        |WHERE bookId = ?
        |AND page IN ${createArguments(count = pages.size)}
        |ORDER BY surah, ayah, line, part
        """.trimMargin(), mapper, 1 + pages.size) {
          // Parameters use a running index: bookId takes 0 and the pages take 1 onward in the
          // collection's iteration order. For pages [3, 4], the clause becomes (?, ?), the count
          // is 3, and 3 and 4 are bound at 1 and 2.
          var idx = 0
      bindBytes(idx++, AyahCoordinateAdapter.bookIdAdapter.encode(ObjectId(bookId)))
      // A duplicated page gets its own placeholder and bind, and IN still matches each row once.
      pages.forEach { page ->
        bindLong(idx++, AyahCoordinateAdapter.pageAdapter.encode(page))
      }
    }

    override fun toString(): String = "QuranBook.sq:selectPagesCoordinatesOf"
  }

  /**
   * Reads the ten AyahCoordinate columns by position 0 to 9; each must be non-null.
   */
  public fun <T : Any> selectPagesCoordinatesOf(bookId: String, pages: Collection<Int>, mapper: (
    bookId: ObjectId,
    page: Int,
    surah: Int,
    ayah: Int,
    line: Int,
    part: Int,
    posX: Int,
    posY: Int,
    width: Int,
    height: Int,
  ) -> T): Query<T> = PagesCoordinatesQuery(bookId, pages) { cursor ->
    mapper(
      AyahCoordinateAdapter.bookIdAdapter.decode(cursor.getBytes(0)!!),
      AyahCoordinateAdapter.pageAdapter.decode(cursor.getLong(1)!!),
      AyahCoordinateAdapter.surahAdapter.decode(cursor.getLong(2)!!),
      AyahCoordinateAdapter.ayahAdapter.decode(cursor.getLong(3)!!),
      AyahCoordinateAdapter.lineAdapter.decode(cursor.getLong(4)!!),
      AyahCoordinateAdapter.partAdapter.decode(cursor.getLong(5)!!),
      AyahCoordinateAdapter.posXAdapter.decode(cursor.getLong(6)!!),
      AyahCoordinateAdapter.posYAdapter.decode(cursor.getLong(7)!!),
      AyahCoordinateAdapter.widthAdapter.decode(cursor.getLong(8)!!),
      AyahCoordinateAdapter.heightAdapter.decode(cursor.getLong(9)!!)
    )
  }

  /**
   * Wraps each row in an AyahCoordinate, keeping column order.
   */
  public fun selectPagesCoordinatesOf(bookId: String, pages: Collection<Int>): Query<AyahCoordinate>
      = selectPagesCoordinatesOf(bookId, pages) { _id, page, surah, ayah, line, part, posX, posY,
      width, height ->
    AyahCoordinate(
      _id,
      page,
      surah,
      ayah,
      line,
      part,
      posX,
      posY,
      width,
      height
    )
  }

  /**
   * Adds one coordinate box for one part of an ayah on a page. All values are bound as integers
   * through adapters except the bookId, which is a blob.
   */
  public fun insertAyahCoordinate(
    bookId: String,
    page: Int,
    surah: Int,
    ayah: Int,
    line: Int,
    part: Int,
    posX: Int,
    posY: Int,
    width: Int,
    height: Int,
  ) {
    driver.execute(-1031329509, """
        |INSERT INTO AyahCoordinate(bookId, page, surah, ayah, line, part, posX, posY, width, height)
        |VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 10) {
      bindBytes(0, AyahCoordinateAdapter.bookIdAdapter.encode(ObjectId(bookId)))
      bindLong(1, AyahCoordinateAdapter.pageAdapter.encode(page))
      bindLong(2, AyahCoordinateAdapter.surahAdapter.encode(surah))
      bindLong(3, AyahCoordinateAdapter.ayahAdapter.encode(ayah))
      bindLong(4, AyahCoordinateAdapter.lineAdapter.encode(line))
      bindLong(5, AyahCoordinateAdapter.partAdapter.encode(part))
      bindLong(6, AyahCoordinateAdapter.posXAdapter.encode(posX))
      bindLong(7, AyahCoordinateAdapter.posYAdapter.encode(posY))
      bindLong(8, AyahCoordinateAdapter.widthAdapter.encode(width))
      bindLong(9, AyahCoordinateAdapter.heightAdapter.encode(height))
    }
    // Only AyahCoordinate listeners are told, which covers both the page-set query and the sample
    // query.
    notifyQueries(-1031329509) { emit ->
      emit("AyahCoordinate")
    }
  }

  /**
   * Fetches at most one coordinate row of a book. With no ORDER BY, the database decides which row
   * comes back, and an empty result means the book has no coordinate rows.
   */
  private inner class SampleCoordinateQuery<out T : Any>(
    public val bookId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("AyahCoordinate", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("AyahCoordinate", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(809032296, """
        |SELECT *
        |FROM AyahCoordinate
        |WHERE bookId = ?
        |LIMIT 1
        """.trimMargin(), mapper, 1) {
      bindBytes(0, AyahCoordinateAdapter.bookIdAdapter.encode(ObjectId(bookId)))
    }

    override fun toString(): String = "QuranBook.sq:selectSampleCoordinateOf"
  }

  public fun <T : Any> selectSampleCoordinateOf(bookId: String, mapper: (
    bookId: ObjectId,
    page: Int,
    surah: Int,
    ayah: Int,
    line: Int,
    part: Int,
    posX: Int,
    posY: Int,
    width: Int,
    height: Int,
  ) -> T): Query<T> = SampleCoordinateQuery(bookId) { cursor ->
    mapper(
      AyahCoordinateAdapter.bookIdAdapter.decode(cursor.getBytes(0)!!),
      AyahCoordinateAdapter.pageAdapter.decode(cursor.getLong(1)!!),
      AyahCoordinateAdapter.surahAdapter.decode(cursor.getLong(2)!!),
      AyahCoordinateAdapter.ayahAdapter.decode(cursor.getLong(3)!!),
      AyahCoordinateAdapter.lineAdapter.decode(cursor.getLong(4)!!),
      AyahCoordinateAdapter.partAdapter.decode(cursor.getLong(5)!!),
      AyahCoordinateAdapter.posXAdapter.decode(cursor.getLong(6)!!),
      AyahCoordinateAdapter.posYAdapter.decode(cursor.getLong(7)!!),
      AyahCoordinateAdapter.widthAdapter.decode(cursor.getLong(8)!!),
      AyahCoordinateAdapter.heightAdapter.decode(cursor.getLong(9)!!)
    )
  }

  public fun selectSampleCoordinateOf(bookId: String): Query<AyahCoordinate> =
      selectSampleCoordinateOf(bookId) { _id, page, surah, ayah, line, part, posX, posY, width,
      height ->
    AyahCoordinate(
      _id,
      page,
      surah,
      ayah,
      line,
      part,
      posX,
      posY,
      width,
      height
    )
  }

  /**
   * Removes all coordinate rows of one book; listeners of both coordinate queries re-run
   * afterward.
   */
  public fun deleteAyahCoordinatesOfBook(bookId: String) {
    driver.execute(799927864, """DELETE FROM AyahCoordinate WHERE bookId = ?""", 1) {
      bindBytes(0, AyahCoordinateAdapter.bookIdAdapter.encode(ObjectId(bookId)))
    }
    notifyQueries(799927864) { emit ->
      emit("AyahCoordinate")
    }
  }
}
