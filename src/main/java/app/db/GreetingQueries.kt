/*
 * Declares typed SQL access to two tables, GreetingText and GreetingPhoto, on top of a SqlDriver.
 * Each read method comes as a generic version that decodes cursor columns by position and hands
 * them to a caller mapper, plus an overload that builds the row class. Parameterised reads are
 * private inner Query classes that bind their arguments at execution time and register listeners
 * under their table name. Writes run raw SQL through the driver and then call notifyQueries with
 * the same table name, so any listening Query re-runs. The adapters are shared by reads and writes
 * and must encode and decode columns consistently.
 */
package app.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import feed.TextSlot
import alredor.core.ObjectId
import alredor.database.model.TextEntityData
import time.Timestamp

/**
 * Every column that is not a plain String, Boolean or nullable Long goes through one of the two
 * adapter sets. ObjectId is stored as bytes, entity lists and TextSlot as strings, and Timestamp
 * as a long, so each encode here must mirror the matching decode.
 */
public class GreetingQueries(
  driver: SqlDriver,
  private val GreetingTextAdapter: GreetingText.Adapter,
  private val GreetingPhotoAdapter: GreetingPhoto.GreetingPhotoAdapter,
) : TransacterImpl(driver) {
  /**
   * Columns are read by index from SELECT *, so indices 0 to 10 follow the table's column order. A
   * null in any column except modifiedAt (index 10) fails with a NullPointerException from the !!
   * operator. A null modifiedAt is passed to the mapper as null rather than decoded.
   */
  public fun <T : Any> getGreetingTextById(_id: ObjectId, mapper: (
    _id: ObjectId,
    content: String,
    entities: List<TextEntityData>,
    language: String,
    tagId: ObjectId,
    textType: TextSlot,
    forPremium: Boolean,
    deleted: Boolean,
    moderated: Boolean,
    createdAt: Timestamp,
    modifiedAt: Timestamp?,
  ) -> T): Query<T> = GreetingTextByIdQuery(_id) { cursor ->
    mapper(
      GreetingTextAdapter._idAdapter.decode(cursor.getBytes(0)!!),
      cursor.getString(1)!!,
      GreetingTextAdapter.entitiesAdapter.decode(cursor.getString(2)!!),
      cursor.getString(3)!!,
      GreetingTextAdapter.tagIdAdapter.decode(cursor.getBytes(4)!!),
      GreetingTextAdapter.textTypeAdapter.decode(cursor.getString(5)!!),
      cursor.getBoolean(6)!!,
      cursor.getBoolean(7)!!,
      cursor.getBoolean(8)!!,
      GreetingTextAdapter.createdAtAdapter.decode(cursor.getLong(9)!!),
      cursor.getLong(10)?.let { GreetingTextAdapter.modifiedAtAdapter.decode(it) }
    )
  }

  /**
   * Passes all eleven decoded columns straight into GreetingText in the same order.
   */
  public fun getGreetingTextById(_id: ObjectId): Query<GreetingText> = getGreetingTextById(_id) {
      _id_, content, entities, language, tagId, textType, forPremium, deleted, moderated, createdAt,
      modifiedAt ->
    GreetingText(
      _id_,
      content,
      entities,
      language,
      tagId,
      textType,
      forPremium,
      deleted,
      moderated,
      createdAt,
      modifiedAt
    )
  }

  /**
   * Photo rows use seven columns: ids at 0 and 1 as bytes, three booleans at 2 to 4, createdAt at
   * 5 and a nullable modifiedAt at 6. The includePremium flag is only stored here and is bound
   * when the query executes.
   */
  public fun <T : Any> getRandomGreetingPhotoExt(includePremium: Boolean, mapper: (
    _id: ObjectId,
    photoId: ObjectId,
    forPremium: Boolean,
    deleted: Boolean,
    moderated: Boolean,
    createdAt: Timestamp,
    modifiedAt: Timestamp?,
  ) -> T): Query<T> = RandomGreetingPhotoQuery(includePremium) { cursor ->
    mapper(
      GreetingPhotoAdapter._idAdapter.decode(cursor.getBytes(0)!!),
      GreetingPhotoAdapter.photoIdAdapter.decode(cursor.getBytes(1)!!),
      cursor.getBoolean(2)!!,
      cursor.getBoolean(3)!!,
      cursor.getBoolean(4)!!,
      GreetingPhotoAdapter.createdAtAdapter.decode(cursor.getLong(5)!!),
      cursor.getLong(6)?.let { GreetingPhotoAdapter.modifiedAtAdapter.decode(it) }
    )
  }

  /**
   * Wraps each decoded photo row in a GreetingPhoto without changing any value.
   */
  public fun getRandomGreetingPhotoExt(includePremium: Boolean): Query<GreetingPhoto> =
      getRandomGreetingPhotoExt(includePremium) { _id, photoId, forPremium, deleted, moderated,
      createdAt, modifiedAt ->
    GreetingPhoto(_id, photoId, forPremium, deleted, moderated, createdAt, modifiedAt)
  }

  /**
   * Decodes columns with the same layout as the other photo readers. The limit value is bound only
   * when the query is executed, not when it is created.
   */
  public fun <T : Any> getRandomPremiumGreetingPhotos(limit: Long, mapper: (
    _id: ObjectId,
    photoId: ObjectId,
    forPremium: Boolean,
    deleted: Boolean,
    moderated: Boolean,
    createdAt: Timestamp,
    modifiedAt: Timestamp?,
  ) -> T): Query<T> = RandomPremiumGreetingPhotosQuery(limit) { cursor ->
    mapper(
      GreetingPhotoAdapter._idAdapter.decode(cursor.getBytes(0)!!),
      GreetingPhotoAdapter.photoIdAdapter.decode(cursor.getBytes(1)!!),
      cursor.getBoolean(2)!!,
      cursor.getBoolean(3)!!,
      cursor.getBoolean(4)!!,
      GreetingPhotoAdapter.createdAtAdapter.decode(cursor.getLong(5)!!),
      cursor.getLong(6)?.let { GreetingPhotoAdapter.modifiedAtAdapter.decode(it) }
    )
  }

  /**
   * Same row construction as the other photo overloads, applied to the premium-only random
   * selection.
   */
  public fun getRandomPremiumGreetingPhotos(limit: Long): Query<GreetingPhoto> =
      getRandomPremiumGreetingPhotos(limit) { _id, photoId, forPremium, deleted, moderated,
      createdAt, modifiedAt ->
    GreetingPhoto(_id, photoId, forPremium, deleted, moderated, createdAt, modifiedAt)
  }

  /**
   * Counts every photo whatever its forPremium flag, unlike getGreetingPhotoCountExt. count(*)
   * always yields exactly one row, 0 for an empty table, so column 0 is never null. The query
   * takes no parameters, so the plain Query factory with a fixed SQL string is enough.
   */
  public fun getGreetingPhotoCount(): Query<Long> = Query(
    174_327_932,
    arrayOf("GreetingPhoto"),
    driver,
    "Greeting.sq",
    "greetingPhotoCount",
    "SELECT count(*) AS count FROM GreetingPhoto"
  ) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * The count goes through the same premium filter as the random photo pick, so a pick and this
   * count apply the same condition for the same flag.
   */
  public fun getGreetingPhotoCountExt(includePremium: Boolean): Query<Long> =
      GreetingPhotoCountQuery(includePremium) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Returns the number of texts whose stored textType equals the adapter's encoding of the given
   * slot.
   */
  public fun getGreetingTextCount(textType: TextSlot): Query<Long> = GreetingTextCountQuery(textType)
      { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Rows are returned newest _id first only as far as the byte encoding of _id sorts that way,
   * because ORDER BY compares the stored bytes.
   */
  public fun <T : Any> selectAllGreetingPhotos(mapper: (
    _id: ObjectId,
    photoId: ObjectId,
    forPremium: Boolean,
    deleted: Boolean,
    moderated: Boolean,
    createdAt: Timestamp,
    modifiedAt: Timestamp?,
  ) -> T): Query<T> = Query(
    1_430_020_825,
    arrayOf("GreetingPhoto"),
    driver,
    "Greeting.sq",
    "selectAllGreetingPhotos",
    "SELECT * FROM GreetingPhoto ORDER BY _id DESC"
  ) { cursor ->
    mapper(
      GreetingPhotoAdapter._idAdapter.decode(cursor.getBytes(0)!!),
      GreetingPhotoAdapter.photoIdAdapter.decode(cursor.getBytes(1)!!),
      cursor.getBoolean(2)!!,
      cursor.getBoolean(3)!!,
      cursor.getBoolean(4)!!,
      GreetingPhotoAdapter.createdAtAdapter.decode(cursor.getLong(5)!!),
      cursor.getLong(6)?.let { GreetingPhotoAdapter.modifiedAtAdapter.decode(it) }
    )
  }

  /**
   * Builds GreetingPhoto objects from the full, unfiltered table in descending _id order.
   */
  public fun selectAllGreetingPhotos(): Query<GreetingPhoto> = selectAllGreetingPhotos { _id,
      photoId, forPremium, deleted, moderated, createdAt, modifiedAt ->
    GreetingPhoto(_id, photoId, forPremium, deleted, moderated, createdAt, modifiedAt)
  }

  /**
   * Filters on the encoded textType and decodes each row with the same column layout as
   * getGreetingTextById.
   */
  public fun <T : Any> selectAllGreetingTexts(textType: TextSlot, mapper: (
    _id: ObjectId,
    content: String,
    entities: List<TextEntityData>,
    language: String,
    tagId: ObjectId,
    textType: TextSlot,
    forPremium: Boolean,
    deleted: Boolean,
    moderated: Boolean,
    createdAt: Timestamp,
    modifiedAt: Timestamp?,
  ) -> T): Query<T> = SelectAllGreetingTextsQuery(textType) { cursor ->
    mapper(
      GreetingTextAdapter._idAdapter.decode(cursor.getBytes(0)!!),
      cursor.getString(1)!!,
      GreetingTextAdapter.entitiesAdapter.decode(cursor.getString(2)!!),
      cursor.getString(3)!!,
      GreetingTextAdapter.tagIdAdapter.decode(cursor.getBytes(4)!!),
      GreetingTextAdapter.textTypeAdapter.decode(cursor.getString(5)!!),
      cursor.getBoolean(6)!!,
      cursor.getBoolean(7)!!,
      cursor.getBoolean(8)!!,
      GreetingTextAdapter.createdAtAdapter.decode(cursor.getLong(9)!!),
      cursor.getLong(10)?.let { GreetingTextAdapter.modifiedAtAdapter.decode(it) }
    )
  }

  /**
   * The lambda parameter textType_ carries each row's decoded column, which is distinct from the
   * filter argument textType.
   */
  public fun selectAllGreetingTexts(textType: TextSlot): Query<GreetingText> =
      selectAllGreetingTexts(textType) { _id, content, entities, language, tagId, textType_,
      forPremium, deleted, moderated, createdAt, modifiedAt ->
    GreetingText(
      _id,
      content,
      entities,
      language,
      tagId,
      textType_,
      forPremium,
      deleted,
      moderated,
      createdAt,
      modifiedAt
    )
  }

  /**
   * Empties the whole table in one statement, outside any explicit transaction.
   */
  public fun deleteAllGreetingTexts() {
    driver.execute(
      identifier = 261_108_470,
      sql = """DELETE FROM GreetingText""",
      parameters = 0
    )
    // Queries listening on GreetingText re-run after this call and then see an empty result.
    notifyQueries(261_108_470) { emit ->
      emit("GreetingText")
    }
  }

  /**
   * Removes every photo row. Nothing here touches GreetingText rows.
   */
  public fun deleteAllGreetingPhotos() {
    driver.execute(
      identifier = 257_495_106,
      sql = """DELETE FROM GreetingPhoto""",
      parameters = 0
    )
    // Any open photo query, including the counts and the random picks, is told to refresh.
    notifyQueries(257_495_106) { emit ->
      emit("GreetingPhoto")
    }
  }

  /**
   * The _id argument comes last so that the parameter order matches the UPDATE, which binds it
   * after all SET values. An existing row keeps its modifiedAt column, because neither statement
   * writes it.
   */
  public fun upsertGreetingText(
    content: String,
    entities: List<TextEntityData>,
    language: String,
    tagId: ObjectId,
    textType: TextSlot,
    forPremium: Boolean,
    deleted: Boolean,
    moderated: Boolean,
    createdAt: Timestamp,
    _id: ObjectId,
  ) {
    // Updates the row first and inserts it only when no row was changed.
    transaction {
      // Runs first so that an existing row with this _id is overwritten in place. The INSERT below
      // decides whether to run from the change count this statement leaves behind.
      driver.execute(
        identifier = -468_260_308,
        sql = """
          |UPDATE GreetingText
          |    SET
          |    content = ?, entities = ?, language = ?,
          |    tagId = ?, textType = ?, forPremium = ?,
          |    deleted = ?, moderated = ?, createdAt = ?, moderated = ?
          |    WHERE _id = ?
          """.trimMargin(),
        parameters = 11
      ) {

        // Bind indices are zero-based and follow the question marks in order. Index 10 is the _id
        // in the WHERE clause, and moderated is bound at both 7 and 9 because it appears twice in
        // SET.
        bindString(0, content)
        bindString(1, GreetingTextAdapter.entitiesAdapter.encode(entities))
        bindString(2, language)
        bindBytes(3, GreetingTextAdapter.tagIdAdapter.encode(tagId))
        bindString(4, GreetingTextAdapter.textTypeAdapter.encode(textType))
        bindBoolean(5, forPremium)
        bindBoolean(6, deleted)
        bindBoolean(7, moderated)
        bindLong(8, GreetingTextAdapter.createdAtAdapter.encode(createdAt))
        bindBoolean(9, moderated)
        bindBytes(10, GreetingTextAdapter._idAdapter.encode(_id))
      }
      // SQLite changes() reports the rows changed by the most recent statement on this connection.
      // A value of 0 means the UPDATE matched no _id, so exactly one row is inserted; otherwise
      // the SELECT yields no rows and nothing is inserted. Running both statements inside one
      // transaction keeps other writes from landing between them.
      driver.execute(
        identifier = -468_260_307,
        sql = """
          |INSERT INTO GreetingText(
          |        _id, content, entities, language, tagId, textType, forPremium,
          |        deleted, moderated, moderated, createdAt
          |    )
          |    SELECT
          |        ?, ?, ?, ?, ?, ?, ?,
          |        ?, ?, ?, ?
          |    WHERE (SELECT changes() = 0)
          """.trimMargin(),
        parameters = 11
      ) {

        // This order differs from the UPDATE: _id comes first, and createdAt is last at index 10,
        // following the INSERT column list.
        bindBytes(0, GreetingTextAdapter._idAdapter.encode(_id))
        bindString(1, content)
        bindString(2, GreetingTextAdapter.entitiesAdapter.encode(entities))
        bindString(3, language)
        bindBytes(4, GreetingTextAdapter.tagIdAdapter.encode(tagId))
        bindString(5, GreetingTextAdapter.textTypeAdapter.encode(textType))
        bindBoolean(6, forPremium)
        bindBoolean(7, deleted)
        bindBoolean(8, moderated)
        bindBoolean(9, moderated)
        bindLong(10, GreetingTextAdapter.createdAtAdapter.encode(createdAt))
      }
    }
    // Called after the transaction block returns, so listeners re-query only once both statements
    // have run.
    notifyQueries(1_134_707_003) { emit ->
      emit("GreetingText")
    }
  }

  /**
   * Follows the same update-then-insert pattern as upsertGreetingText, with seven parameters
   * instead of eleven.
   */
  public fun upsertGreetingPhoto(
    photoId: ObjectId,
    forPremium: Boolean,
    deleted: Boolean,
    moderated: Boolean,
    createdAt: Timestamp,
    _id: ObjectId,
  ) {
    // Updates the row first and inserts it only when no row was changed.
    transaction {
      // If a row with this _id exists, its fields are replaced here and the change count becomes
      // non-zero, which suppresses the INSERT.
      driver.execute(
        identifier = -808_622_443,
        sql = """
          |UPDATE GreetingPhoto
          |    SET
          |    photoId = ?, forPremium = ?,
          |    deleted = ?, moderated = ?, createdAt = ?, moderated = ?
          |    WHERE _id = ?
          """.trimMargin(),
        parameters = 7
      ) {

        // The indices track the SET list, with moderated at both 3 and 5 and _id at 6 for the
        // WHERE clause.
        bindBytes(0, GreetingPhotoAdapter.photoIdAdapter.encode(photoId))
        bindBoolean(1, forPremium)
        bindBoolean(2, deleted)
        bindBoolean(3, moderated)
        bindLong(4, GreetingPhotoAdapter.createdAtAdapter.encode(createdAt))
        bindBoolean(5, moderated)
        bindBytes(6, GreetingPhotoAdapter._idAdapter.encode(_id))
      }
      // Inserts only when the preceding UPDATE changed zero rows. For example, a new _id makes the
      // UPDATE match nothing, changes() returns 0, and one row is added.
      driver.execute(
        identifier = -808_622_442,
        sql = """
          |INSERT INTO GreetingPhoto(
          |        _id, photoId, forPremium,
          |        deleted, moderated, moderated, createdAt
          |    )
          |    SELECT
          |        ?, ?, ?,
          |        ?, ?, ?, ?
          |    WHERE (SELECT changes() = 0)
          """.trimMargin(),
        parameters = 7
      ) {

        // The binding order follows the INSERT column list: _id at 0 and createdAt last at 6.
        bindBytes(0, GreetingPhotoAdapter._idAdapter.encode(_id))
        bindBytes(1, GreetingPhotoAdapter.photoIdAdapter.encode(photoId))
        bindBoolean(2, forPremium)
        bindBoolean(3, deleted)
        bindBoolean(4, moderated)
        bindBoolean(5, moderated)
        bindLong(6, GreetingPhotoAdapter.createdAtAdapter.encode(createdAt))
      }
    }
    // Tells photo listeners about the change after the transaction has finished.
    notifyQueries(812_565_476) { emit ->
      emit("GreetingPhoto")
    }
  }

  /**
   * An inner class so that it can reach driver and the adapters. It keeps the _id and encodes it
   * only when execute runs, which also happens on every re-run after a notification.
   */
  private inner class GreetingTextByIdQuery<out T : Any>(
    public val _id: ObjectId,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registering under the table name is what lets notifyQueries calls that emit "GreetingText"
     * reach this query.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("GreetingText", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("GreetingText", listener = listener)
    }

    /**
     * Returns at most one row when _id is unique in the table; if no row matches, the cursor is
     * empty.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(
      identifier = 1_194_571_976,
      sql = """SELECT * FROM GreetingText WHERE _id = ?""",
      mapper = mapper,
      parameters = 1
    ) {

      bindBytes(0, GreetingTextAdapter._idAdapter.encode(_id))
    }

    /**
     * Identifies the query as its source file and query name, for example in logs.
     */
    override fun toString(): String = "Greeting.sq:getGreetingTextById"
  }

  /**
   * Keeps the premium flag and binds it twice, because the SQL reads it in two places.
   */
  private inner class RandomGreetingPhotoQuery<out T : Any>(
    public val includePremium: Boolean,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("GreetingPhoto", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("GreetingPhoto", listener = listener)
    }

    /**
     * When the flag is true, the leading ? makes every row match. When it is false, the condition
     * reduces to forPremium = 0, so only non-premium photos qualify. RANDOM() with LIMIT 1 picks
     * one of them, or no row if none match.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(
      identifier = 1_354_282_907,
      sql = """
      |SELECT * FROM GreetingPhoto
      |WHERE ? OR forPremium = ?
      |ORDER BY RANDOM() LIMIT 1
      """.trimMargin(),
      mapper = mapper,
      parameters = 2
    ) {

      // The first bind acts as the switch that includes every row.
      bindBoolean(0, includePremium)
      // The second bind is compared with forPremium; when both binds are true, this comparison no
      // longer affects the result.
      bindBoolean(1, includePremium)
    }

    override fun toString(): String = "Greeting.sq:getRandomGreetingPhotoExt"
  }

  /**
   * Keeps the row limit and binds it when the query executes.
   */
  private inner class RandomPremiumGreetingPhotosQuery<out T : Any>(
    public val limit: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("GreetingPhoto", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("GreetingPhoto", listener = listener)
    }

    /**
     * Only rows with forPremium = 1 qualify, shuffled with RANDOM(). A limit larger than the
     * number of matches returns all of them, and a limit of 0 returns none.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(
      identifier = 26_453_630,
      sql = """SELECT * FROM GreetingPhoto WHERE forPremium = 1 ORDER BY RANDOM() LIMIT ?""",
      mapper = mapper,
      parameters = 1
    ) {

      bindLong(0, limit)
    }

    override fun toString(): String = "Greeting.sq:getRandomPremiumGreetingPhotos"
  }

  /**
   * Counts photos under the same two-placeholder condition as RandomGreetingPhotoQuery.
   */
  private inner class GreetingPhotoCountQuery<out T : Any>(
    public val includePremium: Boolean,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("GreetingPhoto", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("GreetingPhoto", listener = listener)
    }

    /**
     * With includePremium true this counts all photos; with false it counts only photos whose
     * forPremium is 0.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(
      identifier = 788_031_493,
      sql = """SELECT count(*) AS count FROM GreetingPhoto WHERE ? OR forPremium = ?""",
      mapper = mapper,
      parameters = 2
    ) {

      bindBoolean(0, includePremium)
      bindBoolean(1, includePremium)
    }

    override fun toString(): String = "Greeting.sq:greetingPhotoCountExt"
  }

  /**
   * Keeps the slot and encodes it at execute time with the same adapter used for writing.
   */
  private inner class GreetingTextCountQuery<out T : Any>(
    public val textType: TextSlot,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("GreetingText", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("GreetingText", listener = listener)
    }

    /**
     * Always yields a single row, 0 when no text has this textType.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(
      identifier = 2_007_313_795,
      sql = """SELECT count(*) AS count FROM GreetingText WHERE textType = ?""",
      mapper = mapper,
      parameters = 1
    ) {

      bindString(0, GreetingTextAdapter.textTypeAdapter.encode(textType))
    }

    override fun toString(): String = "Greeting.sq:greetingTextCount"
  }

  /**
   * Listens on GreetingText, so upserts and deletes of texts refresh this list.
   */
  private inner class SelectAllGreetingTextsQuery<out T : Any>(
    public val textType: TextSlot,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("GreetingText", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("GreetingText", listener = listener)
    }

    /**
     * Filters on the encoded textType, then sorts by the stored _id bytes in descending order.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(
      identifier = 1_850_858_382,
      sql = """SELECT * FROM GreetingText WHERE textType = ? ORDER BY _id DESC""",
      mapper = mapper,
      parameters = 1
    ) {

      bindString(0, GreetingTextAdapter.textTypeAdapter.encode(textType))
    }

    override fun toString(): String = "Greeting.sq:selectAllGreetingTexts"
  }
}
