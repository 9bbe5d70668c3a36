/*
 * Gives typed reads and writes over three tables through an SQL driver: reciters, the surah ranges
 * each reciter covers, and per-ayah timing rows. Each read returns a lazy Query whose mapper turns
 * cursor columns into values through the adapters passed to the constructor, which convert between
 * column types and types such as ObjectId, LocaleString, Timestamp, Int and Float. Each insert
 * binds its parameters through the same adapters and then notifies the table it wrote, so queries
 * listening on that table are re-run. Every mapper reads SELECT * columns by position, so they
 * depend on the table's column order.
 */
package app.db

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import alredor.core.LocaleString
import alredor.core.ObjectId
import time.Timestamp
import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl

/**
 * The three adapters are held for the life of the instance and shared by every method, and a read
 * and a write of the same table use the same adapter, so a value stored by an insert is decoded
 * back by the matching read.
 */
class ReciterQueries(
  driver: SqlDriver,
  private val reciterSurahAdapter: ReciterSurah.Adapter,
  private val ayahTimingAdapter: AyahTiming.AyahTimingAdapters,
  private val quranReciterAdapter: QuranReciter.QuranReciterAdapter,
) : TransacterImpl(driver) {
  /**
   * Builds QuranReciter values from every reciter row, sorted ascending by sortOrder.
   */
  public fun selectAll(): Query<QuranReciter> = selectAll { _id, name, path, sortOrder, basmala,
      photos, createdAt, modifiedAt ->
    QuranReciter(
      _id = _id,
      name = name,
      path = path,
      sortOrder = sortOrder,
      basmala = basmala,
      photos = photos,
      createdAt = createdAt,
      modifiedAt = modifiedAt,
    )
  }

  /**
   * The mapper reads columns 0 to 7 in schema order, and each !! means a NULL in that column
   * throws while mapping. Only modifiedAt, column 7, may be NULL; it stays null and skips its
   * adapter. The query is tied to the QuranReciter table, so insertReciter makes it re-run.
   */
  public fun <T : Any> selectAll(mapper: (
    _id: ObjectId,
    name: LocaleString,
    path: String,
    sortOrder: Double,
    basmala: Boolean,
    photos: List<ObjectId>,
    createdAt: Timestamp,
    modifiedAt: Timestamp?,
  ) -> T): Query<T> = Query(-11822229, arrayOf("QuranReciter"), driver, "QuranReciter.sq",
      "selectAll", "SELECT * FROM QuranReciter ORDER BY sortOrder") { cursor ->
    mapper(
      quranReciterAdapter._idAdapter.decode(cursor.getBytes(0)!!),
      quranReciterAdapter.nameAdapter.decode(cursor.getString(1)!!),
      cursor.getString(2)!!,
      cursor.getDouble(3)!!,
      cursor.getBoolean(4)!!,
      quranReciterAdapter.photosAdapter.decode(cursor.getString(5)!!),
      quranReciterAdapter.createdAtAdapter.decode(cursor.getLong(6)!!),
      cursor.getLong(7)?.let { quranReciterAdapter.modifiedAtAdapter.decode(it) }
    )
  }

  /**
   * Writes one reciter row. A null modifiedAt is stored as SQL NULL, and every other argument goes
   * through its adapter or is bound as is.
   */
  public fun insertReciter(
    _id: ObjectId,
    name: LocaleString,
    path: String,
    sortOrder: Double,
    basmala: Boolean,
    photos: List<ObjectId>,
    createdAt: Timestamp,
    modifiedAt: Timestamp?,
  ) {
    // The trailing 8 is the number of placeholders the driver binds, and it has to match the eight
    // columns named in the statement.
    driver.execute(-2066920429,
        """
    |INSERT INTO QuranReciter(_id, name, path, sortOrder, basmala , photos, createdAt, modifiedAt)
    |VALUES(?, ?, ?, ?, ?, ?,?, ?)
    """.trimMargin(), 8) {
          // parameterIndex goes up after each bind, so the bind calls have to follow the column
          // list exactly, with _id at index 0 and modifiedAt at index 7. Reordering one line
          // shifts every value after it into the wrong column.
          var parameterIndex = 0
          bindBytes(parameterIndex++, quranReciterAdapter._idAdapter.encode(_id))
          bindString(parameterIndex++, quranReciterAdapter.nameAdapter.encode(name))
          bindString(parameterIndex++, path)
          bindDouble(parameterIndex++, sortOrder)
          bindBoolean(parameterIndex++, basmala)
          bindString(parameterIndex++, quranReciterAdapter.photosAdapter.encode(photos))
          bindLong(parameterIndex++, quranReciterAdapter.createdAtAdapter.encode(createdAt))
          // When modifiedAt is null, let is skipped and null is bound, which writes NULL instead
          // of an encoded timestamp.
          bindLong(parameterIndex++, modifiedAt?.let { quranReciterAdapter.modifiedAtAdapter.encode(it) })
        }
    // Runs only after the insert has executed and tells listeners on QuranReciter, such as
    // selectAll, findById and countReciters, to re-run.
    notifyQueries(-2066920429, { emit -> emit("QuranReciter") })
  }

  /**
   * The lambda names its first parameter _id_ because the function argument _id is already in
   * scope; the value it receives is the one read from the row.
   */
  public fun findById(_id: ObjectId): Query<QuranReciter> = findById(_id) { _id_, name, path,
      sortOrder, basmala, photos, createdAt, modifiedAt ->
    QuranReciter(
      _id = _id_,
      name = name,
      path = path,
      sortOrder = sortOrder,
      basmala = basmala,
      photos = photos,
      createdAt = createdAt,
      modifiedAt = modifiedAt,
    )
  }

  /**
   * FindByIdQuery keeps _id and encodes it again each time the query runs, so re-running after a
   * change looks up the same id.
   */
  public fun <T : Any> findById(_id: ObjectId, mapper: (
    _id: ObjectId,
    name: LocaleString,
    path: String,
    sortOrder: Double,
    basmala: Boolean,
    photos: List<ObjectId>,
    createdAt: Timestamp,
    modifiedAt: Timestamp?,
  ) -> T): Query<T> = FindByIdQuery(_id) { cursor ->
    mapper(
      quranReciterAdapter._idAdapter.decode(cursor.getBytes(0)!!),
      quranReciterAdapter.nameAdapter.decode(cursor.getString(1)!!),
      cursor.getString(2)!!,
      cursor.getDouble(3)!!,
      cursor.getBoolean(4)!!,
      quranReciterAdapter.photosAdapter.decode(cursor.getString(5)!!),
      quranReciterAdapter.createdAtAdapter.decode(cursor.getLong(6)!!),
      cursor.getLong(7)?.let { quranReciterAdapter.modifiedAtAdapter.decode(it) }
    )
  }

  /**
   * count(*) always returns one non-NULL row, so the !! holds, and an empty table gives 0.
   */
  public fun countReciters(): Query<Long> = Query(1313289333, arrayOf("QuranReciter"), driver,
      "QuranReciter.sq", "count", "SELECT count(*) AS totalCount FROM QuranReciter") { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Stores the starting and ending values through their adapters, with no check that starting is
   * not greater than ending.
   */
  public fun insertReciterSurah(
    reciterId: ObjectId,
    starting: Int,
    ending: Int,
  ) {
    driver.execute(1851514651, """
    |INSERT INTO ReciterSurah(reciterId, starting, ending)
    |VALUES(?, ?, ?)
    """.trimMargin(), 3) {
          var parameterIndex = 0
          bindBytes(parameterIndex++, reciterSurahAdapter.reciterIdAdapter.encode(reciterId))
          bindLong(parameterIndex++, reciterSurahAdapter.startingAdapter.encode(starting))
          bindLong(parameterIndex++, reciterSurahAdapter.endingAdapter.encode(ending))
        }
    // Re-runs queries that listen on ReciterSurah, which here means selectSurahOf.
    notifyQueries(1851514651, { emit -> emit("ReciterSurah") })
  }

  public fun selectSurahOf(reciterId: ObjectId): Query<ReciterSurah> = selectSurahOf(reciterId) {
      reciterId_, starting, ending ->
    ReciterSurah(
      reciterId = reciterId_,
      starting = starting,
      ending = ending,
    )
  }

  /**
   * Returns every range row for one reciter in no set order, because the SQL has no ORDER BY.
   */
  public fun <T : Any> selectSurahOf(reciterId: ObjectId, mapper: (
    reciterId: ObjectId,
    starting: Int,
    ending: Int,
  ) -> T): Query<T> = SelectSurahOfQuery(reciterId) { cursor ->
    mapper(
      reciterSurahAdapter.reciterIdAdapter.decode(cursor.getBytes(0)!!),
      reciterSurahAdapter.startingAdapter.decode(cursor.getLong(1)!!),
      reciterSurahAdapter.endingAdapter.decode(cursor.getLong(2)!!)
    )
  }

  /**
   * Builds AyahTiming values for one reciter and one surah.
   */
  public fun selectSurahDurationsOf(reciterId: ObjectId, surah: Int): Query<AyahTiming> =
      selectSurahDurationsOf(reciterId, surah) { reciterId_, surah_, ayah, timestamp ->
    AyahTiming(
      reciterId = reciterId_,
      surah = surah_,
      ayah = ayah,
      timestamp = timestamp,
    )
  }

  /**
   * Rows come back sorted by ayah. Sorting by surah changes nothing, since the WHERE clause keeps
   * a single surah.
   */
  public fun <T : Any> selectSurahDurationsOf(
    reciterId: ObjectId,
    surah: Int,
    mapper: (
      reciterId: ObjectId,
      surah: Int,
      ayah: Int,
      timestamp: Float,
    ) -> T,
  ): Query<T> = SelectSurahDurationsOfQuery(reciterId, surah) { cursor ->
    mapper(
      ayahTimingAdapter.reciterIdAdapter.decode(cursor.getBytes(0)!!),
      ayahTimingAdapter.surahAdapter.decode(cursor.getLong(1)!!),
      ayahTimingAdapter.ayahAdapter.decode(cursor.getLong(2)!!),
      ayahTimingAdapter.timestampAdapter.decode(cursor.getDouble(3)!!)
    )
  }

  /**
   * The Float timestamp is encoded by its adapter and bound with bindDouble, and reads decode it
   * from getDouble back to Float.
   */
  public fun insertAyahTiming(
    reciterId: ObjectId,
    surah: Int,
    ayah: Int,
    timestamp: Float,
  ) {
    driver.execute(1523625726, """
    |INSERT INTO AyahTiming(reciterId, surah, ayah, timestamp)
    |VALUES(?, ?, ?, ?)
    """.trimMargin(), 4) {
          var parameterIndex = 0
          bindBytes(parameterIndex++, ayahTimingAdapter.reciterIdAdapter.encode(reciterId))
          bindLong(parameterIndex++, ayahTimingAdapter.surahAdapter.encode(surah))
          bindLong(parameterIndex++, ayahTimingAdapter.ayahAdapter.encode(ayah))
          bindDouble(parameterIndex++, ayahTimingAdapter.timestampAdapter.encode(timestamp))
        }
    // Every query that reads AyahTiming listens on this table name, so each of them re-runs after
    // the insert.
    notifyQueries(1523625726, { emit -> emit("AyahTiming") })
  }

  public fun selectSampleDurationOf(reciterId: ObjectId): Query<AyahTiming> =
      selectSampleDurationOf(reciterId) { reciterId_, surah, ayah, timestamp ->
    AyahTiming(
      reciterId = reciterId_,
      surah = surah,
      ayah = ayah,
      timestamp = timestamp,
    )
  }

  /**
   * Returns at most one timing row for the reciter, or nothing when it has no timings.
   */
  public fun <T : Any> selectSampleDurationOf(reciterId: ObjectId, mapper: (
    reciterId: ObjectId,
    surah: Int,
    ayah: Int,
    timestamp: Float,
  ) -> T): Query<T> = SelectSampleDurationOfQuery(reciterId) { cursor ->
    mapper(
      ayahTimingAdapter.reciterIdAdapter.decode(cursor.getBytes(0)!!),
      ayahTimingAdapter.surahAdapter.decode(cursor.getLong(1)!!),
      ayahTimingAdapter.ayahAdapter.decode(cursor.getLong(2)!!),
      ayahTimingAdapter.timestampAdapter.decode(cursor.getDouble(3)!!)
    )
  }

  /**
   * Unlike the other timing queries, the bounds here are Long values that are bound directly
   * without the surah and ayah adapters.
   */
  public fun selectRangeDurationOf(
    reciterId: ObjectId,
    startSurah: Long,
    startAyah: Long,
    endSurah: Long,
    endAyah: Long,
  ): Query<AyahTiming> = selectRangeDurationOf(reciterId, startSurah, startAyah, endSurah, endAyah)
      { reciterId_, surah, ayah, timestamp ->
    AyahTiming(
      reciterId = reciterId_,
      surah = surah,
      ayah = ayah,
      timestamp = timestamp,
    )
  }

  /**
   * Selects the timings from the start surah and ayah through the end surah and ayah. Both ends
   * are inclusive.
   */
  public fun <T : Any> selectRangeDurationOf(
    reciterId: ObjectId,
    startSurah: Long,
    startAyah: Long,
    endSurah: Long,
    endAyah: Long,
    mapper: (
      reciterId: ObjectId,
      surah: Int,
      ayah: Int,
      timestamp: Float,
    ) -> T,
  ): Query<T> = SelectRangeDurationOfQuery(reciterId, startSurah, startAyah, endSurah, endAyah) {
      cursor ->
    mapper(
      ayahTimingAdapter.reciterIdAdapter.decode(cursor.getBytes(0)!!),
      ayahTimingAdapter.surahAdapter.decode(cursor.getLong(1)!!),
      ayahTimingAdapter.ayahAdapter.decode(cursor.getLong(2)!!),
      ayahTimingAdapter.timestampAdapter.decode(cursor.getDouble(3)!!)
    )
  }

  /**
   * Each query class is inner so it can use the driver and adapters of the enclosing instance. It
   * listens only on the one table its SQL reads.
   */
  private inner class FindByIdQuery<out T : Any>(
    public val _id: ObjectId,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * The listener is attached to the QuranReciter table name, which matches the table that
     * insertReciter notifies.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("QuranReciter", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("QuranReciter", listener = listener)
    }

    /**
     * The single placeholder is bound at index 0 to the encoded _id.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(1037818885, """SELECT * FROM QuranReciter WHERE _id = ?""", mapper, 1) {
      bindBytes(0, quranReciterAdapter._idAdapter.encode(_id))
    }

    override fun toString(): String = "QuranReciter.sq:findById"
  }

  private inner class SelectSurahOfQuery<out T : Any>(
    public val reciterId: ObjectId,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("ReciterSurah", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("ReciterSurah", listener = listener)
    }

    /**
     * Filters by the encoded reciterId, which is the same encoding insertReciterSurah writes, so
     * stored rows match.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1208489096, """
    |SELECT *
    |FROM ReciterSurah WHERE reciterId = ?
    """.trimMargin(), mapper, 1) {
          bindBytes(0, reciterSurahAdapter.reciterIdAdapter.encode(reciterId))
        }

    override fun toString(): String = "QuranReciter.sq:selectSurahOf"
  }

  private inner class SelectSurahDurationsOfQuery<out T : Any>(
    public val reciterId: ObjectId,
    public val surah: Int,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("AyahTiming", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("AyahTiming", listener = listener)
    }

    /**
     * Binds reciterId at 0 and the encoded surah at 1, in the order of the two placeholders.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(977435413, """
    |SELECT * FROM AyahTiming
    |WHERE reciterId = ?
    |AND surah = ?
    |ORDER BY surah, ayah
    """.trimMargin(), mapper, 2) {
          bindBytes(0, ayahTimingAdapter.reciterIdAdapter.encode(reciterId))
          bindLong(1, ayahTimingAdapter.surahAdapter.encode(surah))
        }

    override fun toString(): String = "QuranReciter.sq:selectSurahDurationsOf"
  }

  private inner class SelectSampleDurationOfQuery<out T : Any>(
    public val reciterId: ObjectId,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("AyahTiming", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("AyahTiming", listener = listener)
    }

    /**
     * LIMIT 1 stops after the first matching row, so the query stays cheap however many timings a
     * reciter has.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(465935947, """
    |SELECT * FROM AyahTiming
    |WHERE reciterId = ?
    |LIMIT 1
    """.trimMargin(), mapper, 1) {
      bindBytes(0, ayahTimingAdapter.reciterIdAdapter.encode(reciterId))
    }

    override fun toString(): String = "QuranReciter.sq:selectSampleDurationOf"
  }

  /**
   * The four bounds are kept as fields and bound again on each execution.
   */
  private inner class SelectRangeDurationOfQuery<out T : Any>(
    public val reciterId: ObjectId,
    public val startSurah: Long,
    public val startAyah: Long,
    public val endSurah: Long,
    public val endAyah: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("AyahTiming", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("AyahTiming", listener = listener)
    }

    /**
     * Each verse is mapped to one number, surah times 1000 plus ayah; for example, surah 2 ayah
     * 255 becomes 2255. A range from 2:250 to 3:5 keeps keys 2250 to 3005, so 2:286 (2286) is
     * included and 3:6 (3006) is left out. Ordering is only correct while ayah values stay below
     * 1000.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(595358322, """
    |SELECT * FROM AyahTiming
    |WHERE reciterId = ?
    |AND surah * 1000 + ayah >= ? * 1000 + ?
    |AND surah * 1000 + ayah <= ? * 1000 + ?
    |ORDER BY surah, ayah
    """.trimMargin(), mapper, 5) {
          // Placeholder order is reciterId, then startSurah and startAyah for the lower bound,
          // then endSurah and endAyah for the upper bound.
          bindBytes(0, ayahTimingAdapter.reciterIdAdapter.encode(reciterId))
          bindLong(1, startSurah)
          bindLong(2, startAyah)
          bindLong(3, endSurah)
          bindLong(4, endAyah)
        }

    override fun toString(): String = "QuranReciter.sq:selectRangeDurationOf"
  }
}
