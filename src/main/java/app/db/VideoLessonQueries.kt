/*
 * Reads and writes video lessons and their parts through a SqlDriver, converting between column
 * values and Kotlin types. Read methods return Query objects that run their SQL on execute and
 * register listeners by table name. Write methods run their statements and then call notifyQueries
 * with the affected table names, so those listeners run again. Lesson columns for languages,
 * version and sortOrder pass through the adapter in both directions, while part columns are plain
 * strings.
 */
package app.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Every read decodes through this adapter and every write encodes through it, so the two
 * directions must stay inverse for stored lessons to read back unchanged.
 */
class VideoLessonQueries(
  driver: SqlDriver,
  private val VideoLessonAdapter: VideoLesson.VideoLessonAdapters,
) : TransacterImpl(driver) {
  /**
   * SELECT * puts columns in table order, so cursor indexes 0 to 4 follow that order. Each !!
   * throws if a column comes back NULL.
   */
  public fun <T : Any> getAllVideoLessons(mapper: (
    id: String,
    name: String,
    languages: List<String>,
    version: Int,
    sortOrder: Float,
  ) -> T): Query<T> = Query(-370_202_027, arrayOf("VideoLesson"), driver, "Video.sq",
      "getAllVideoLessons", "SELECT * FROM VideoLesson ORDER BY sortOrder") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      VideoLessonAdapter.languagesAdapter.decode(cursor.getString(2)!!),
      VideoLessonAdapter.versionAdapter.decode(cursor.getLong(3)!!),
      VideoLessonAdapter.sortOrderAdapter.decode(cursor.getDouble(4)!!)
    )
  }

  public fun getAllVideoLessons(): Query<VideoLesson> = getAllVideoLessons { id, name, languages,
      version, sortOrder ->
    VideoLesson(
      id,
      name,
      languages,
      version,
      sortOrder
    )
  }

  /**
   * Returns one count of the lessons whose encoded languages text contains the given string.
   */
  public fun countVideoLessons(language: String): Query<Long> = CountVideoLessonsQuery(language) {
      cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Writes a lesson whether or not its id exists yet.
   */
  public fun updateLesson(
    name: String,
    languages: List<String>,
    version: Int,
    sortOrder: Float,
    id: String,
  ) {
    // The transaction keeps the update and the conditional insert together, so the insert's check
    // sees only the update just before it.
    transaction {
      driver.execute(41_657_666, """
          |UPDATE VideoLesson
          |    SET name = ?, languages = ?, version = ?, sortOrder = ?
          |    WHERE id = ?
          """.trimMargin(), 5) {
        bindString(0, name)
        bindString(1, VideoLessonAdapter.languagesAdapter.encode(languages))
        bindLong(2, VideoLessonAdapter.versionAdapter.encode(version))
        bindDouble(3, VideoLessonAdapter.sortOrderAdapter.encode(sortOrder))
        bindString(4, id)
      }
      // changes() counts the rows the preceding UPDATE touched. For an existing id it is 1 and
      // nothing is inserted. For a new id it is 0, so the SELECT yields one row to insert.
      driver.execute(41_657_667, """
          |INSERT INTO VideoLesson(id, name, languages, version, sortOrder)
          |    SELECT ?, ?, ?, ?, ?
          |    WHERE (SELECT changes() = 0)
          """.trimMargin(), 5) {
        bindString(0, id)
        bindString(1, name)
        bindString(2, VideoLessonAdapter.languagesAdapter.encode(languages))
        bindLong(3, VideoLessonAdapter.versionAdapter.encode(version))
        bindDouble(4, VideoLessonAdapter.sortOrderAdapter.encode(sortOrder))
      }
    }
    // Listeners on VideoLesson are told to re-run their queries once the transaction block has
    // finished.
    notifyQueries(688_310_737) { emit ->
      emit("VideoLesson")
    }
  }

  /**
   * Uses the same row mapping as getAllVideoLessons, keeps only lessons matching the language, and
   * still orders by sortOrder.
   */
  public fun <T : Any> getVideoLessons(language: String, mapper: (
    id: String,
    name: String,
    languages: List<String>,
    version: Int,
    sortOrder: Float,
  ) -> T): Query<T> = GetVideoLessonsQuery(language) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      VideoLessonAdapter.languagesAdapter.decode(cursor.getString(2)!!),
      VideoLessonAdapter.versionAdapter.decode(cursor.getLong(3)!!),
      VideoLessonAdapter.sortOrderAdapter.decode(cursor.getDouble(4)!!)
    )
  }

  public fun getVideoLessons(language: String): Query<VideoLesson> = getVideoLessons(language) {
      id, name, languages, version, sortOrder ->
    VideoLesson(
      id,
      name,
      languages,
      version,
      sortOrder
    )
  }

  /**
   * Parts have no adapter, so all five columns are read as non-null strings.
   */
  public fun <T : Any> getVideoLessonParts(lessonId: String, mapper: (
    id: String,
    lessonId: String,
    title: String,
    size: String,
    duration: String,
  ) -> T): Query<T> = GetVideoLessonPartsQuery(lessonId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!
    )
  }

  /**
   * lessonId_ avoids a name clash with the method parameter lessonId.
   */
  public fun getVideoLessonParts(lessonId: String): Query<VideoLessonPart> = getVideoLessonParts(lessonId)
      { id, lessonId_, title, size, duration ->
    VideoLessonPart(
      id,
      lessonId_,
      title,
      size,
      duration
    )
  }

  /**
   * An unknown id deletes nothing, but listeners are still notified.
   */
  public fun deleteLesson(id: String) {
    driver.execute(-1_588_870_211, """DELETE FROM VideoLesson WHERE id = ?""", 1) {
      bindString(0, id)
    }
    // Both tables are emitted, so part queries re-run along with lesson queries.
    notifyQueries(-1_588_870_211) { emit ->
      emit("VideoLesson")
      emit("VideoLessonPart")
    }
  }

  public fun deleteLessonPart(id: String) {
    driver.execute(1_219_094_861, """DELETE FROM VideoLessonPart WHERE id = ?""", 1) {
      bindString(0, id)
    }
    notifyQueries(1_219_094_861) { emit ->
      emit("VideoLessonPart")
    }
  }

  /**
   * Uses the same update-then-insert pattern as updateLesson. Passing a different lessonId for an
   * existing id moves that part.
   */
  public fun updateLessonPart(
    lessonId: String,
    title: String,
    size: String,
    duration: String,
    id: String,
  ) {
    transaction {
      driver.execute(1_326_617_621, """
          |UPDATE VideoLessonPart
          |    SET lessonId = ?, title = ?, size = ?, duration = ?
          |    WHERE id = ?
          """.trimMargin(), 5) {
        bindString(0, lessonId)
        bindString(1, title)
        bindString(2, size)
        bindString(3, duration)
        bindString(4, id)
      }
      // Inserts only when the UPDATE changed no row, that is, when no part has this id.
      driver.execute(1_326_617_622, """
          |INSERT INTO VideoLessonPart(id, lessonId, title, size, duration)
          |    SELECT ?, ?, ?, ?, ?
          |    WHERE (SELECT changes() = 0)
          """.trimMargin(), 5) {
        bindString(0, id)
        bindString(1, lessonId)
        bindString(2, title)
        bindString(3, size)
        bindString(4, duration)
      }
    }
    notifyQueries(1_377_915_236) { emit ->
      emit("VideoLessonPart")
    }
  }

  /**
   * Listens on VideoLesson, so any write that emits that table makes this count run again.
   */
  private inner class CountVideoLessonsQuery<out T : Any>(
    public val language: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("VideoLesson", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("VideoLesson", listener = listener)
    }

    /**
     * The % signs are joined onto the bound text inside SQL, so callers pass no wildcards. For
     * example, binding "de" gives %de%.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-457_661_531,
        """SELECT count(*) FROM VideoLesson WHERE languages LIKE '%' || ? || '%'""", mapper, 1) {
      bindString(0, language)
    }

    override fun toString(): String = "Video.sq:countVideoLessons"
  }

  /**
   * Listens only on VideoLessonPart, so updateLesson does not re-run it.
   */
  private inner class GetVideoLessonPartsQuery<out T : Any>(
    public val lessonId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("VideoLessonPart", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("VideoLessonPart", listener = listener)
    }

    /**
     * Ordering is by the id string, so it is lexical rather than numeric.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(364_210_873,
        """SELECT * FROM VideoLessonPart WHERE lessonId = ? ORDER BY id""", mapper, 1) {
      bindString(0, lessonId)
    }

    override fun toString(): String = "Video.sq:getVideoLessonParts"
  }

  private inner class GetVideoLessonsQuery<out T : Any>(
    public val language: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("VideoLesson", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("VideoLesson", listener = listener)
    }

    /**
     * Uses the same substring filter as the count query, so the count and this list agree for the
     * same language.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(195_634_412,
        """SELECT * FROM VideoLesson WHERE languages LIKE '%' || ? || '%' ORDER BY sortOrder""",
        mapper, 1) {
      bindString(0, language)
    }

    override fun toString(): String = "Video.sq:getVideoLessons"
  }
}
