/*
 * Reads and writes the feed tables through a SQLDelight driver. Kotlin values are encoded into
 * their stored form by the injected column adapters on the way in, and cursor columns are decoded
 * by the same adapters on the way out. Read methods return Query objects that run their SQL only
 * when executed. Each one registers listeners on the table names it reads, so it re-runs after a
 * matching write. Each write runs its statements inside transaction and then calls notifyQueries
 * with the affected table names. The nested binder, mapper, factory and notifier classes package
 * the same binding, decoding and notifying steps as standalone function objects.
 */
package app.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import feed.EventType
import alredor.core.ObjectId
import alredor.database.model.ChannelInfoData
import time.Timestamp
import app.cash.sqldelight.db.SqlPreparedStatement

/**
 * The adapters are held for the life of this object and shared by every query and write below. The
 * nested classes reach them through a FeedQueries reference, so changing an adapter here changes
 * how both paths encode and decode. TransacterImpl supplies transaction, notifyQueries and the
 * driver used throughout.
 */
class FeedQueries(
  driver: SqlDriver,
  private val feedDocumentAdapter: FeedDocumentAdapter,
  private val feedPollAdapter: FeedPollAdapter,
  private val feedDocumentPhotoAdAdapter: FeedDocumentPhotoAdAdapter,
  private val feedDocumentUserPostDocumentAdapter: FeedDocumentUserPostDocumentAdapter,
  private val feedReactionAdapter: FeedReactionAdapter,
  private val votedPollOptionAdapter: VotedPollOptionAdapter,
  private val adEventAdapter: AdEventAdapter,
  private val feedItemAdapter: FeedItem.Adapter,
  private val feedQuestionAdapter: FeedQuestion.Adapter,
) : TransacterImpl(driver) {

  /**
   * Holds the id and the row mapper. Nothing runs until execute is called, and the id is encoded
   * again on each execution, so one instance can be executed repeatedly.
   */
  public inner class FindDocumentByIdQuery<out T : Any>(
    public val id: ObjectId,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registers only on FeedDocument because the SELECT reads no other table. upsertFeedDocument
     * and clearFeed both emit that name and so re-trigger this query.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("FeedDocument", listener = listener)
    }

    /**
     * Must name the same table as addListener, or a removed listener would stay registered on the
     * driver.
     */
    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("FeedDocument", listener = listener)
    }

    /**
     * The identifier 0 keys this statement for the driver, and the trailing 1 is the parameter
     * count, matching the single placeholder. The order of columns in the SELECT fixes the cursor
     * indexes that findDocumentById reads.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(
      0,
      """
      |SELECT _id, isSync, channelId, channelInfo, title, lang, images, refId, isPinned, rowNo, questionIds,
      |  subtitle, isHidden, timestamp, updatedAt
      |FROM FeedDocument WHERE _id = ?
      """.trimMargin(),
      mapper,
      1
    ) {
      // The id goes through the same _idAdapter that findDocumentById decodes with, so a row
      // matches only when its stored bytes equal this encoding.
      bindBytes(0, feedDocumentAdapter._idAdapter.encode(id))
    }
  }

  /**
   * Decodes each column by its position in the SELECT. Columns read with !! throw if the stored
   * value is null. refId, subtitle and updatedAt (indexes 7, 11 and 14) pass null through without
   * calling their adapter. The mapper takes isPinned before rowNo, the reverse of
   * upsertFeedDocument's parameter order, so arguments cannot be forwarded positionally between
   * the two.
   */
  public fun <T : Any> findDocumentById(id: ObjectId, mapper: (
    _id: ObjectId,
    isSync: Boolean,
    channelId: ObjectId,
    channelInfo: ChannelInfoData,
    title: String,
    lang: String,
    images: List<String>,
    refId: ObjectId?,
    isPinned: Boolean,
    rowNo: Long,
    questionIds: List<ObjectId>,
    subtitle: String?,
    isHidden: Boolean,
    timestamp: Timestamp,
    updatedAt: Timestamp?,
  ) -> T): Query<T> = FindDocumentByIdQuery(id) { cursor ->
    mapper(
      feedDocumentAdapter._idAdapter.decode(cursor.getBytes(0)!!),
      cursor.getBoolean(1)!!,
      feedDocumentAdapter.channelIdAdapter.decode(cursor.getBytes(2)!!),
      feedDocumentAdapter.channelInfoAdapter.decode(cursor.getString(3)!!),
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      feedDocumentAdapter.imagesAdapter.decode(cursor.getString(6)!!),
      cursor.getBytes(7)?.let { feedDocumentAdapter.refIdAdapter.decode(it) },
      cursor.getBoolean(8)!!,
      cursor.getLong(9)!!,
      feedDocumentAdapter.questionIdsAdapter.decode(cursor.getString(10)!!),
      cursor.getString(11),
      cursor.getBoolean(12)!!,
      feedDocumentAdapter.timestampAdapter.decode(cursor.getLong(13)!!),
      cursor.getLong(14)?.let { feedDocumentAdapter.updatedAtAdapter.decode(it) }
    )
  }

  /**
   * Looks up one photo ad together with the channel info of the user it belongs to. A caller's
   * mapper reads sixteen columns: ad fields at indexes 0 to 7 and channel fields at 8 to 15.
   */
  public inner class FindPhotoAdByIdQuery<out T : Any>(
    public val id: ObjectId,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Listens on all three joined tables, so a change to the user or channel row also re-runs the
     * lookup. clearFeed emits PhotoAd but neither of the other two names.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("ChannelInfo", "PhotoAd", "User_", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("ChannelInfo", "PhotoAd", "User_", listener = listener)
    }

    /**
     * Both joins are inner. An ad whose channelInfoId has no matching User_ row, or whose user has
     * no ChannelInfo row, therefore yields no result even though the PhotoAd row exists.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(
      1,
      """
      |SELECT photoAd.id, photoAd.start, photoAd.end, photoAd.weight, photoAd.paused, photoAd.approvedByAdmin,
      |  photoAd.pos, photoAd.page, channelInfo.id, channelInfo.name, channelInfo.h72Username, channelInfo.ppSmall,
      |  channelInfo.ppBig, channelInfo.patronAt, channelInfo.patronUntil, channelInfo.onlineAt
      |FROM PhotoAd photoAd
      |JOIN User_ user ON user.channelInfoId = photoAd.channelInfoId
      |JOIN ChannelInfo channelInfo ON channelInfo.id = user.channelInfoId
      |WHERE photoAd.id = ?
      """.trimMargin(),
      mapper,
      1
    ) {
      // Only photoAd.id is matched against a parameter; the join conditions compare columns with
      // each other, hence a count of 1.
      bindBytes(0, feedDocumentPhotoAdAdapter.idAdapter.encode(id))
    }
  }

  /**
   * Looks up one poll by subId while also joining its vote table. The mapper sees only FeedPoll
   * columns.
   */
  public inner class FindPollByIdQuery<out T : Any>(
    public val id: ObjectId,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * VotedPollOption is listened to because it is joined in, even though none of its columns are
     * selected. A vote written through upsertVotedPollOption therefore re-runs this query.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("FeedPoll", "VotedPollOption", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("FeedPoll", "VotedPollOption", listener = listener)
    }

    /**
     * LEFT JOIN keeps the poll row when it has no vote. If VotedPollOption holds several rows with
     * the same polledId, the poll row appears once per match.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(
      2,
      """
      |SELECT subId, options, q, title, expiredAt, multiSelect
      |FROM FeedPoll LEFT JOIN VotedPollOption ON FeedPoll.subId = VotedPollOption.polledId
      |WHERE subId = ?
      """.trimMargin(),
      mapper,
      1
    ) {
      // The poll id is bound against subId through subIdAdapter, the same adapter upsertFeedPoll
      // uses when writing it.
      bindBytes(0, feedPollAdapter.subIdAdapter.encode(id))
    }
  }

  /**
   * expiredAt is decoded only when present, and the mapper receives it under the name expires. The
   * remaining columns are read with !! except q at index 2, which may be null.
   */
  public fun <T : Any> findPollById(id: ObjectId, mapper: (
    subId: ObjectId,
    options: List<QuestionOption>,
    q: String?,
    title: String,
    expires: Timestamp?,
    multiSelect: Boolean,
  ) -> T): Query<T> = FindPollByIdQuery(id) { cursor ->
    mapper(
      feedPollAdapter.subIdAdapter.decode(cursor.getBytes(0)!!),
      feedPollAdapter.optionsAdapter.decode(cursor.getString(1)!!),
      cursor.getString(2),
      cursor.getString(3)!!,
      cursor.getLong(4)?.let { feedPollAdapter.expiredAtAdapter.decode(it) },
      cursor.getBoolean(5)!!
    )
  }

  /**
   * Fetches one row of UserPostDocument by _id.
   */
  public inner class FindUserPostDocumentByIdQuery<out T : Any>(
    public val id: ObjectId,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Among the writes in this class, only clearFeed emits UserPostDocument;
     * UserPostDocumentNotifier emits it as well.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("UserPostDocument", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("UserPostDocument", listener = listener)
    }

    /**
     * SELECT * returns columns in table-definition order, so a mapper for this query must follow
     * that order.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(
      3,
      """
      |SELECT * FROM UserPostDocument WHERE _id = ?
      """.trimMargin(),
      mapper,
      1
    ) {
      bindBytes(0, feedDocumentUserPostDocumentAdapter._idAdapter.encode(id))
    }
  }

  /**
   * Returns every ad whose start is at or before the given moment. If start encodes to 1000, rows
   * stored with 900 or 1000 match and a row with 1100 does not. The query has no end condition, so
   * ads whose end has passed are returned as well.
   */
  public inner class FindPhotoAdsByStartQuery<out T : Any>(
    public val start: Timestamp,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("PhotoAd", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("PhotoAd", listener = listener)
    }

    /**
     * The identifier 4 keys this statement; there is one placeholder, for start.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(
      4,
      """
      |SELECT * FROM PhotoAd WHERE start <= ?
      """.trimMargin(),
      mapper,
      1
    ) {
      // start is compared as the Long that startAdapter produces. The order of encoded values must
      // follow the order of timestamps for the <= test to mean earlier or equal.
      bindLong(0, feedDocumentPhotoAdAdapter.startAdapter.encode(start))
    }
  }

  // Each upsert updates an existing row first, then inserts it if it was not there.
  public fun upsertFeedPoll(
    subId: ObjectId,
    q: String,
    title: String,
    options: List<QuestionOption>,
    expiredAt: Timestamp?,
  ) {
    // Both statements run in one transaction, so they commit together or, if either throws,
    // neither does.
    transaction {
      // The UPDATE changes nothing when no row has this subId. Its five parameters are q, title,
      // options and expiredAt for SET, then subId for WHERE.
      driver.execute(5, """
          |UPDATE FeedPoll
          |SET q = ?,
          |    title = ?,
          |    options = ?,
          |    expiredAt = ?
          |WHERE subId = ?
          """.trimMargin(), 5) {
        bindString(0, q)
        bindString(1, title)
        bindString(2, feedPollAdapter.optionsAdapter.encode(options))
        // A null expiredAt binds SQL NULL without calling the adapter, which clears any stored
        // expiry on update.
        bindLong(3, expiredAt?.let { feedPollAdapter.expiredAtAdapter.encode(it) })
        bindBytes(4, feedPollAdapter.subIdAdapter.encode(subId))
      }
      // If the UPDATE matched, this INSERT collides on subId and OR IGNORE drops it; that skip
      // depends on subId being unique. For a new poll it inserts the row. multiSelect is named in
      // neither statement.
      driver.execute(6, """
          |INSERT OR IGNORE INTO FeedPoll (subId, q, title, options, expiredAt)
          |VALUES (?, ?, ?, ?, ?)
          """.trimMargin(), 5) {
        bindBytes(0, feedPollAdapter.subIdAdapter.encode(subId))
        bindString(1, q)
        bindString(2, title)
        bindString(3, feedPollAdapter.optionsAdapter.encode(options))
        bindLong(4, expiredAt?.let { feedPollAdapter.expiredAtAdapter.encode(it) })
      }
    }
    // Runs after transaction returns, so listeners are notified only once the change is committed,
    // and not at all if the block threw. The identifier matches the first statement's.
    notifyQueries(5) { emit ->
      emit("FeedPoll")
    }
  }

  public fun upsertVotedPollOption(polledId: ObjectId, optionId: ObjectId) {
    transaction {
      // Matches on polledId and writes the same polledId back, so the effective change is the new
      // optionId on every row with that polledId. Example: choosing option B after option A
      // replaces A with B.
      driver.execute(7, """
          |UPDATE VotedPollOption
          |SET polledId = ?, optionId = ?
          |WHERE polledId = ?
          """.trimMargin(), 3) {
        // The id is encoded once and bound at both the SET and WHERE positions, so both carry
        // identical bytes.
        val polledId_ = votedPollOptionAdapter.polledIdAdapter.encode(polledId)
        bindBytes(0, polledId_)
        bindBytes(1, votedPollOptionAdapter.optionIdAdapter.encode(optionId))
        bindBytes(2, polledId_)
      }
      // Inserts the vote only when the UPDATE found no row for this polledId, provided polledId is
      // unique.
      driver.execute(8, """
          |INSERT OR IGNORE INTO VotedPollOption (polledId, optionId)
          |VALUES (?, ?)
          """.trimMargin(), 2) {
        bindBytes(0, votedPollOptionAdapter.polledIdAdapter.encode(polledId))
        bindBytes(1, votedPollOptionAdapter.optionIdAdapter.encode(optionId))
      }
    }
    // Emits only VotedPollOption. This wakes FindPollByIdQuery, which listens on that table
    // through its join.
    notifyQueries(7) { emit ->
      emit("VotedPollOption")
    }
  }

  /**
   * Rows are matched on the pair docId and adId, so one document can hold several events that
   * differ in adId. timestamp is written only by the INSERT, so it keeps the time of the first
   * store, while type, payload and updatedAt follow the latest call.
   */
  public fun upsertAdEvent(
    docId: ObjectId,
    type: EventType,
    adId: String,
    payload: String,
    timestamp: Timestamp,
    updatedAt: Timestamp?,
  ) {
    transaction {
      driver.execute(9, """
          |UPDATE AdEvent
          |SET docId = ?, type = ?, adId = ?, payload = ?, updatedAt = ?
          |WHERE docId = ? AND adId = ?
          """.trimMargin(), 7) {
        // The document id is encoded once and reused in SET and WHERE. adId is likewise bound at
        // both index 2 and index 6.
        val docId_ = adEventAdapter.docIdAdapter.encode(docId)
        bindBytes(0, docId_)
        bindString(1, adEventAdapter.typeAdapter.encode(type))
        bindString(2, adId)
        bindString(3, payload)
        bindLong(4, updatedAt?.let { adEventAdapter.updatedAtAdapter.encode(it) })
        bindBytes(5, docId_)
        bindString(6, adId)
      }
      // Skipped by OR IGNORE when the docId and adId pair already exists, which requires a
      // uniqueness constraint covering that pair.
      driver.execute(10, """
          |INSERT OR IGNORE INTO AdEvent (docId, type, adId, payload, timestamp, updatedAt)
          |VALUES (?, ?, ?, ?, ?, ?)
          """.trimMargin(), 6) {
        bindBytes(0, adEventAdapter.docIdAdapter.encode(docId))
        bindString(1, adEventAdapter.typeAdapter.encode(type))
        bindString(2, adId)
        bindString(3, payload)
        bindLong(4, adEventAdapter.timestampAdapter.encode(timestamp))
        bindLong(5, updatedAt?.let { adEventAdapter.updatedAtAdapter.encode(it) })
      }
    }
    notifyQueries(9) { emit ->
      emit("AdEvent")
    }
  }

  /**
   * Empties the five content tables in one transaction. Reactions, views, votes and ad events are
   * left to clearFeedActivity, and ChannelInfo and User_ are not touched.
   */
  public fun clearFeed() {
    transaction {
      driver.execute(11, """DELETE FROM FeedDocument""", 0)
      driver.execute(12, """DELETE FROM FeedPoll""", 0)
      driver.execute(13, """DELETE FROM FeedQuestion""", 0)
      driver.execute(14, """DELETE FROM PhotoAd""", 0)
      driver.execute(15, """DELETE FROM UserPostDocument""", 0)
    }
    // Emits each cleared table name, so every query listening on any of them re-runs after the
    // delete commits.
    notifyQueries(11) { emit ->
      emit("FeedDocument")
      emit("FeedPoll")
      emit("FeedQuestion")
      emit("PhotoAd")
      emit("UserPostDocument")
    }
  }

  /**
   * Unlike the other upserts, the UPDATE here also rewrites timestamp, so a re-upserted document
   * takes the new value. The parameter order (rowNo before isPinned) differs from
   * findDocumentById's column order. Binding goes by placeholder index, so only the indexes in
   * each block must line up with that statement's column list.
   */
  public fun upsertFeedDocument(
    _id: ObjectId,
    isSync: Boolean,
    channelId: ObjectId,
    channelInfo: ChannelInfoData,
    title: String,
    lang: String,
    images: List<String>,
    refId: ObjectId?,
    rowNo: Long,
    questionIds: List<ObjectId>,
    subtitle: String?,
    isPinned: Boolean,
    isHidden: Boolean,
    timestamp: Timestamp,
    updatedAt: Timestamp?,
  ) {
    transaction {
      // There are 15 parameters: fourteen SET values at indexes 0 to 13 and _id at 14 for the
      // WHERE clause.
      driver.execute(16, """
          |UPDATE FeedDocument
          |SET isSync = ?, channelId = ?, channelInfo = ?, title = ?, lang = ?, images = ?, refId = ?,
          |    rowNo = ?, questionIds = ?, subtitle = ?, isPinned = ?, isHidden = ?, timestamp = ?, updatedAt = ?
          |WHERE _id = ?
          """.trimMargin(), 15) {
        bindBoolean(0, isSync)
        bindBytes(1, feedDocumentAdapter.channelIdAdapter.encode(channelId))
        bindString(2, feedDocumentAdapter.channelInfoAdapter.encode(channelInfo))
        bindString(3, title)
        bindString(4, lang)
        bindString(5, feedDocumentAdapter.imagesAdapter.encode(images))
        // refId and, further down, updatedAt bind NULL when absent, so an update clears any stored
        // value.
        bindBytes(6, refId?.let { feedDocumentAdapter.refIdAdapter.encode(it) })
        bindLong(7, rowNo)
        bindString(8, feedDocumentAdapter.questionIdsAdapter.encode(questionIds))
        bindString(9, subtitle)
        bindBoolean(10, isPinned)
        bindBoolean(11, isHidden)
        bindLong(12, feedDocumentAdapter.timestampAdapter.encode(timestamp))
        bindLong(13, updatedAt?.let { feedDocumentAdapter.updatedAtAdapter.encode(it) })
        bindBytes(14, feedDocumentAdapter._idAdapter.encode(_id))
      }
      // _id moves to index 0 because the INSERT column list starts with it. Every other value sits
      // one index higher than in the UPDATE.
      driver.execute(17, """
          |INSERT OR IGNORE INTO FeedDocument (_id, isSync, channelId, channelInfo, title, lang, images, refId,
          |  rowNo, questionIds, subtitle, isPinned, isHidden, timestamp, updatedAt)
          |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
          """.trimMargin(), 15) {
        bindBytes(0, feedDocumentAdapter._idAdapter.encode(_id))
        bindBoolean(1, isSync)
        bindBytes(2, feedDocumentAdapter.channelIdAdapter.encode(channelId))
        bindString(3, feedDocumentAdapter.channelInfoAdapter.encode(channelInfo))
        bindString(4, title)
        bindString(5, lang)
        bindString(6, feedDocumentAdapter.imagesAdapter.encode(images))
        bindBytes(7, refId?.let { feedDocumentAdapter.refIdAdapter.encode(it) })
        bindLong(8, rowNo)
        bindString(9, feedDocumentAdapter.questionIdsAdapter.encode(questionIds))
        bindString(10, subtitle)
        bindBoolean(11, isPinned)
        bindBoolean(12, isHidden)
        bindLong(13, feedDocumentAdapter.timestampAdapter.encode(timestamp))
        bindLong(14, updatedAt?.let { feedDocumentAdapter.updatedAtAdapter.encode(it) })
      }
    }
    // Only FeedDocument is emitted, matching the single table both statements write.
    notifyQueries(16) { emit ->
      emit("FeedDocument")
    }
  }

  /**
   * Counterpart to clearFeed: removes the activity tables and keeps documents, polls, questions,
   * ads and posts.
   */
  public fun clearFeedActivity() {
    transaction {
      driver.execute(18, """DELETE FROM AdEvent""", 0)
      driver.execute(19, """DELETE FROM FeedReaction""", 0)
      driver.execute(20, """DELETE FROM FeedView""", 0)
      driver.execute(21, """DELETE FROM VotedPollOption""", 0)
    }
    // Emits all four cleared names, which wakes FindPollByIdQuery through VotedPollOption as well
    // as any reaction listeners.
    notifyQueries(18) { emit ->
      emit("AdEvent")
      emit("FeedReaction")
      emit("FeedView")
      emit("VotedPollOption")
    }
  }

  /**
   * Matches on docId: the UPDATE replaces the reaction text and updatedAt of every row with that
   * docId, and the INSERT adds a row only when none exists, provided docId is unique. timestamp is
   * set on insert alone. Example: reacting like and then love on the same document leaves one row
   * holding love and the first timestamp.
   */
  public fun upsertFeedReaction(
    docId: ObjectId,
    reaction: String,
    timestamp: Timestamp,
    updatedAt: Timestamp?,
  ) {
    transaction {
      driver.execute(22, """
          |UPDATE FeedReaction
          |SET docId = ?, reaction = ?, updatedAt = ?
          |WHERE docId = ?
          """.trimMargin(), 4) {
        // The document id is encoded once and bound to both the SET and the WHERE positions.
        val docId_ = feedReactionAdapter.docIdAdapter.encode(docId)
        bindBytes(0, docId_)
        bindString(1, reaction)
        bindLong(2, updatedAt?.let { feedReactionAdapter.updatedAtAdapter.encode(it) })
        bindBytes(3, docId_)
      }
      driver.execute(23, """
          |INSERT OR IGNORE INTO FeedReaction (docId, reaction, timestamp, updatedAt)
          |VALUES (?, ?, ?, ?)
          """.trimMargin(), 4) {
        bindBytes(0, feedReactionAdapter.docIdAdapter.encode(docId))
        bindString(1, reaction)
        bindLong(2, feedReactionAdapter.timestampAdapter.encode(timestamp))
        bindLong(3, updatedAt?.let { feedReactionAdapter.updatedAtAdapter.encode(it) })
      }
    }
    // Emits FeedReaction, which feedReactionById listens on through ByIdQuery.
    notifyQueries(22) { emit ->
      emit("FeedReaction")
    }
  }

  /**
   * Built with SQLDelight's Query factory rather than a custom subclass. The first argument is the
   * statement identifier, Feed is the only table it listens on, and feed.sq and selectAll label
   * the query. Rows come newest first by createdAt. Column 3 may be null and is decoded with
   * timeAdapter only when present.
   */
  public fun <T : Any> selectAll(
    mapper: (
      feedId: ObjectId,
      image_index: Long,
      createdAt: Timestamp,
      modified_at: Timestamp?,
    ) -> T,
  ): Query<T> = Query(-994_185_486, arrayOf("Feed"), driver, "feed.sq", "selectAll", """
  |SELECT *
  |FROM Feed
  |ORDER BY createdAt DESC
  """.trimMargin()) { cursor ->
    mapper(
      feedItemAdapter.idAdapter.decode(cursor.getBytes(0)!!),
      cursor.getLong(1)!!,
      feedItemAdapter.createdAtAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)?.let { feedItemAdapter.timeAdapter.decode(it) }
    )
  }

  /**
   * Builds FeedItem directly from the four decoded columns, in the same order the generic mapper
   * receives them.
   */
  public fun selectAll(): Query<FeedItem> = selectAll { feedId, image_index, createdAt, modified_at ->
    FeedItem(feedId, image_index, createdAt, modified_at)
  }

  /**
   * Selects every column of FeedPoll by poll_id through ByIdQuery. The id is encoded once, when
   * this method is called, and the stored bytes are reused on every execution. Column positions
   * come from SELECT *, so the mapper follows the table's own order. Only indexes 10 and 13 may be
   * null.
   */
  public fun <T : Any> feedPollById(
    poll_id: ObjectId,
    mapper: (
      ObjectId,
      Boolean,
      ObjectId,
      ObjectId,
      String,
      String,
      Boolean,
      List<String>,
      Long,
      PollType,
      String?,
      Boolean,
      Timestamp,
      Timestamp?,
    ) -> T,
  ): Query<T> = ByIdQuery(-1_061_861_039, "FeedPoll", """
      |SELECT *
      |FROM FeedPoll
      |WHERE poll_id = ?
      """.trimMargin(), feedPollAdapter.idAdapter.encode(poll_id)) { cursor ->
    mapper(
      feedPollAdapter.idAdapter.decode(cursor.getBytes(0)!!),
      cursor.getBoolean(1)!!,
      feedPollAdapter.feedIdAdapter.decode(cursor.getBytes(2)!!),
      feedPollAdapter.userIdAdapter.decode(cursor.getString(3)!!),
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getBoolean(6)!!,
      feedPollAdapter.optionsAdapter.decode(cursor.getString(7)!!),
      cursor.getLong(8)!!,
      feedPollAdapter.typeAdapter.decode(cursor.getString(9)!!),
      cursor.getString(10),
      cursor.getBoolean(11)!!,
      feedPollAdapter.createdAtAdapter.decode(cursor.getLong(12)!!),
      cursor.getLong(13)?.let { feedPollAdapter.timeAdapter.decode(it) }
    )
  }

  /**
   * Passes the FeedPoll constructor as the mapper, so its parameter order must match the fourteen
   * columns one to one.
   */
  public fun feedPollById(poll_id: ObjectId): Query<FeedPoll> = feedPollById(poll_id, ::FeedPoll)

  /**
   * Uses the same ByIdQuery pattern on FeedQuestion, keyed by question_id. Of the twenty-one
   * columns, only 17 and 20 may be null. Index 16 goes through reactionTypeAdapter, and 19 through
   * createdAtAdapter.
   */
  public fun <T : Any> feedQuestionById(
    question_id: ObjectId,
    mapper: (
      ObjectId,
      Boolean,
      ObjectId,
      ObjectId,
      String,
      Long,
      Long,
      String,
      Long,
      String,
      String,
      String,
      String,
      String,
      String,
      Long,
      ReactionType,
      String?,
      Boolean,
      Timestamp,
      Timestamp?,
    ) -> T,
  ): Query<T> = ByIdQuery(984_125_426, "FeedQuestion", """
      |SELECT *
      |FROM FeedQuestion
      |WHERE question_id = ?
      """.trimMargin(), feedQuestionAdapter.idAdapter.encode(question_id)) { cursor ->
    mapper(
      feedQuestionAdapter.idAdapter.decode(cursor.getBytes(0)!!),
      cursor.getBoolean(1)!!,
      feedQuestionAdapter.feedIdAdapter.decode(cursor.getBytes(2)!!),
      feedQuestionAdapter.userIdAdapter.decode(cursor.getString(3)!!),
      cursor.getString(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getString(7)!!,
      cursor.getLong(8)!!,
      cursor.getString(9)!!,
      cursor.getString(10)!!,
      cursor.getString(11)!!,
      cursor.getString(12)!!,
      cursor.getString(13)!!,
      cursor.getString(14)!!,
      cursor.getLong(15)!!,
      feedQuestionAdapter.reactionTypeAdapter.decode(cursor.getString(16)!!),
      cursor.getString(17),
      cursor.getBoolean(18)!!,
      feedQuestionAdapter.createdAtAdapter.decode(cursor.getLong(19)!!),
      cursor.getLong(20)?.let { feedQuestionAdapter.timeAdapter.decode(it) }
    )
  }

  /**
   * The FeedQuestion constructor serves as the mapper, so its twenty-one parameters must follow
   * the column order.
   */
  public fun feedQuestionById(question_id: ObjectId): Query<FeedQuestion> =
      feedQuestionById(question_id, ::FeedQuestion)

  /**
   * Uses the same pattern on FeedReaction, keyed by reaction_id, over nineteen columns. Status at
   * index 9 is read as bytes and code at 18 as a string, each through its own adapter.
   * viewCountAdapter turns the stored Long at 16 into the Int the mapper expects. Indexes 10, 11,
   * 14 and 17 may be null.
   */
  public fun <T : Any> feedReactionById(
    reaction_id: ObjectId,
    mapper: (
      ObjectId,
      Boolean,
      String,
      ObjectId,
      Duration,
      Position,
      String,
      String,
      Map<String, String>,
      ReactionStatus,
      String?,
      String?,
      Long,
      ReactionType,
      String?,
      Boolean,
      Int,
      Timestamp?,
      ReactionCode,
    ) -> T,
  ): Query<T> = ByIdQuery(-16_208_027, "FeedReaction", """
      |SELECT *
      |FROM FeedReaction
      |WHERE reaction_id = ?
      """.trimMargin(), feedReactionAdapter.idAdapter.encode(reaction_id)) { cursor ->
    mapper(
      feedReactionAdapter.idAdapter.decode(cursor.getBytes(0)!!),
      cursor.getBoolean(1)!!,
      cursor.getString(2)!!,
      feedReactionAdapter.feedIdAdapter.decode(cursor.getBytes(3)!!),
      feedReactionAdapter.durationAdapter.decode(cursor.getLong(4)!!),
      feedReactionAdapter.positionAdapter.decode(cursor.getLong(5)!!),
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      feedReactionAdapter.metadataAdapter.decode(cursor.getString(8)!!),
      feedReactionAdapter.statusAdapter.decode(cursor.getBytes(9)!!),
      cursor.getString(10),
      cursor.getString(11),
      cursor.getLong(12)!!,
      feedReactionAdapter.typeAdapter.decode(cursor.getString(13)!!),
      cursor.getString(14),
      cursor.getBoolean(15)!!,
      feedReactionAdapter.viewCountAdapter.decode(cursor.getLong(16)!!),
      cursor.getLong(17)?.let { feedReactionAdapter.timeAdapter.decode(it) },
      feedReactionAdapter.codeAdapter.decode(cursor.getString(18)!!)
    )
  }

  /**
   * The FeedReaction constructor serves as the mapper, with nineteen parameters in column order.
   */
  public fun feedReactionById(reaction_id: ObjectId): Query<FeedReaction> =
      feedReactionById(reaction_id, ::FeedReaction)

  // Query over a single table whose one parameter is the encoded id bound at index 0.
  private inner class ByIdQuery<out T : Any>(
    private val identifier: Int,
    private val table: String,
    private val sql: String,
    private val id: ByteArray,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    // Listens only on the table given at construction, so each of the three by-id queries wakes on
    // writes to its own table.
    override fun addListener(listener: Query.Listener) {
      driver.addListener(table, listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener(table, listener = listener)
    }

    // The caller has already encoded the id bytes, so no adapter runs here. Binding at index 0
    // assumes the SQL has exactly one placeholder, matching the count of 1.
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(identifier, sql, mapper, 1) {
          bindBytes(0, id)
        }
  }

    /**
     * A function object that writes fourteen values into a prepared statement at indexes 0 to 13:
     * isActive first, id at 1, ownerId last at 13. invoke only forwards to bindStatement, so the
     * binder can be passed wherever a (SqlPreparedStatement) -> Unit block is expected.
     */
    class AnswerInsertBinder(
        private val isActive: Boolean,
        private val feedQueries: FeedQueries,
        private val id: ObjectId,
        private val info: ChannelInfoData,
        private val title: String,
        private val subtitle: String,
        private val choices: List<String>,
        private val parentId: ObjectId?,
        private val position: Long,
        private val tags: List<String>,
        private val note: String,
        private val isHidden: Boolean,
        private val createdAt: Timestamp,
        private val modifiedAt: Timestamp?,
        private val ownerId: ObjectId
    ) : (SqlPreparedStatement) -> Unit {
        override fun invoke(statement: SqlPreparedStatement) {
            bindStatement(statement)
        }

        fun bindStatement(statement: SqlPreparedStatement) {
            statement.i(0, isActive)
            // Adapter-backed values are encoded through the accessors of
            // feedDocumentUserPostDocumentAdapter before being handed on. Plain strings, longs and
            // booleans go in unchanged.
            statement.k(1, feedQueries.feedDocumentUserPostDocumentAdapter.a().encode(id) as ByteArray?)
            statement.g(2, feedQueries.feedDocumentUserPostDocumentAdapter.b().encode(info) as String?)
            statement.g(3, title)
            statement.g(4, subtitle)
            statement.g(5, feedQueries.feedDocumentUserPostDocumentAdapter.d().encode(choices) as String?)
            // A null parentId skips the adapter and hands on null.
            statement.k(6, parentId?.let { feedQueries.feedDocumentUserPostDocumentAdapter.f().encode(it) as ByteArray? })
            statement.h(7, position)
            statement.g(8, feedQueries.feedDocumentUserPostDocumentAdapter.g().encode(tags) as String?)
            statement.g(9, note)
            statement.i(10, isHidden)
            statement.h(11,
                (feedQueries.feedDocumentUserPostDocumentAdapter.c().encode(createdAt) as Long?))
            // modifiedAt stays null when absent. When present, its encoded value goes through
            // toLong before being handed on.
            statement.h(12,
                modifiedAt?.let { (feedQueries.feedDocumentUserPostDocumentAdapter.e().encode(it)).toLong() })
            statement.k(13, feedQueries.feedDocumentUserPostDocumentAdapter.h().encode(ownerId) as ByteArray?)
        }
    }

    /**
     * Fills indexes 0 to 13 like AnswerInsertBinder, but with id at 0 and ownerId at 2, so the SQL
     * it is paired with must list its placeholders in that order. The constructor order also
     * differs from the insert binder's, so named arguments keep the two from being confused.
     */
    class AnswerUpdateBinder(
        private val feedQueries: FeedQueries,
        private val id: ObjectId,
        private val isActive: Boolean,
        private val ownerId: ObjectId,
        private val info: ChannelInfoData,
        private val title: String,
        private val subtitle: String,
        private val choices: List<String>,
        private val parentId: ObjectId?,
        private val position: Long,
        private val tags: List<String>,
        private val note: String,
        private val isHidden: Boolean,
        private val createdAt: Timestamp,
        private val modifiedAt: Timestamp?
    ) : (SqlPreparedStatement) -> Unit {
        override fun invoke(statement: SqlPreparedStatement) {
            bindStatement(statement)
        }

        /**
         * id here is encoded through h(), and ownerId through a().
         */
        fun bindStatement(statement: SqlPreparedStatement) {
            statement.k(0, feedQueries.feedDocumentUserPostDocumentAdapter.h().encode(id) as ByteArray?)
            statement.i(1, isActive)
            statement.k(2, feedQueries.feedDocumentUserPostDocumentAdapter.a().encode(ownerId) as ByteArray?)
            statement.g(3, feedQueries.feedDocumentUserPostDocumentAdapter.b().encode(info) as String?)
            statement.g(4, title)
            statement.g(5, subtitle)
            statement.g(6, feedQueries.feedDocumentUserPostDocumentAdapter.d().encode(choices) as String?)
            statement.k(7, parentId?.let { feedQueries.feedDocumentUserPostDocumentAdapter.f().encode(it) as ByteArray? })
            statement.h(8, position)
            statement.g(9, feedQueries.feedDocumentUserPostDocumentAdapter.g().encode(tags) as String?)
            statement.g(10, note)
            statement.i(11, isHidden)
            statement.h(12,
                (feedQueries.feedDocumentUserPostDocumentAdapter.c().encode(createdAt) as Long?))
            statement.h(13,
                modifiedAt?.let { (feedQueries.feedDocumentUserPostDocumentAdapter.e().encode(it)).toLong() })
        }
    }

    /**
     * Fills fourteen indexes through feedPollAdapter's accessors, with isPublic at 6 and the links
     * list encoded at 9. Position 8 takes the raw Long. The only nullable input is modifiedAt, at
     * 13.
     */
    class ChannelInsertBinder(
        private val feedQueries: FeedQueries,
        private val id: ObjectId,
        private val isActive: Boolean,
        private val ownerId: ObjectId,
        private val info: ChannelInfoData,
        private val title: String,
        private val subtitle: String,
        private val isPublic: Boolean,
        private val tags: List<String>,
        private val position: Long,
        private val links: List<String>,
        private val note: String,
        private val isHidden: Boolean,
        private val createdAt: Timestamp,
        private val modifiedAt: Timestamp?
    ) : (SqlPreparedStatement) -> Unit {
        override fun invoke(statement: SqlPreparedStatement) {
            bindStatement(statement)
        }

        fun bindStatement(statement: SqlPreparedStatement) {
            statement.k(0, feedQueries.feedPollAdapter.g().encode(id) as ByteArray?)
            statement.i(1, isActive)
            statement.k(2, feedQueries.feedPollAdapter.a().encode(ownerId) as ByteArray?)
            statement.g(3, feedQueries.feedPollAdapter.b().encode(info) as String?)
            statement.g(4, title)
            statement.g(5, subtitle)
            statement.i(6, isPublic)
            statement.g(7, feedQueries.feedPollAdapter.e().encode(tags) as String?)
            statement.h(8, position)
            statement.g(9, feedQueries.feedPollAdapter.f().encode(links) as String?)
            statement.g(10, note)
            statement.i(11, isHidden)
            statement.h(12,
                (feedQueries.feedPollAdapter.c().encode(createdAt) as Long?))
            statement.h(13,
                modifiedAt?.let { (feedQueries.feedPollAdapter.d().encode(it)).toLong() })
        }
    }

    /**
     * Fills twenty-one indexes, 0 to 20, using feedQuestionAdapter for the id, owner, info, tags
     * and time fields. viewCount, likeCount and duration go in as raw Longs. Index 12 holds
     * audioUrl, 13 thumbnailUrl and 14 caption.
     */
    class PostInsertBinder(
        private val feedQueries: FeedQueries,
        private val id: ObjectId,
        private val isActive: Boolean,
        private val ownerId: ObjectId,
        private val info: ChannelInfoData,
        private val title: String,
        private val position: Long,
        private val viewCount: Long,
        private val subtitle: String,
        private val likeCount: Long,
        private val slug: String,
        private val imageUrl: String,
        private val videoUrl: String,
        private val audioUrl: String,
        private val thumbnailUrl: String,
        private val caption: String,
        private val duration: Long,
        private val tags: List<String>,
        private val summary: String,
        private val isFeatured: Boolean,
        private val startsAt: Timestamp,
        private val endsAt: Timestamp?
    ) : (SqlPreparedStatement) -> Unit {
        override fun invoke(statement: SqlPreparedStatement) {
            bindStatement(statement)
        }

        fun bindStatement(statement: SqlPreparedStatement) {
            statement.k(0, feedQueries.feedQuestionAdapter.f().encode(id) as ByteArray?)
            statement.i(1, isActive)
            statement.k(2, feedQueries.feedQuestionAdapter.a().encode(ownerId) as ByteArray?)
            statement.g(3, feedQueries.feedQuestionAdapter.b().encode(info) as String?)
            statement.g(4, title)
            statement.h(5, position)
            statement.h(6, viewCount)
            statement.g(7, subtitle)
            statement.h(8, likeCount)
            statement.g(9, slug)
            statement.g(10, imageUrl)
            statement.g(11, videoUrl)
            statement.g(12, audioUrl)
            statement.g(13, thumbnailUrl)
            statement.g(14, caption)
            statement.h(15, duration)
            statement.g(16, feedQueries.feedQuestionAdapter.e().encode(tags) as String?)
            statement.g(17, summary)
            statement.i(18, isFeatured)
            statement.h(19,
                (feedQueries.feedQuestionAdapter.c().encode(startsAt) as Long?))
            statement.h(20,
                endsAt?.let { (feedQueries.feedQuestionAdapter.d().encode(it)).toLong() })
        }
    }

    /**
     * Fills twenty-one indexes with isActive at 0, id at 1 and ownerId last at 20. caption (12)
     * precedes thumbnailUrl (13), the reverse of PostInsertBinder, so the paired SQL must follow
     * this order.
     */
    class PostUpdateBinder(
        private val isActive: Boolean,
        private val feedQueries: FeedQueries,
        private val id: ObjectId,
        private val info: ChannelInfoData,
        private val title: String,
        private val position: Long,
        private val viewCount: Long,
        private val subtitle: String,
        private val likeCount: Long,
        private val slug: String,
        private val imageUrl: String,
        private val videoUrl: String,
        private val audioUrl: String,
        private val caption: String,
        private val thumbnailUrl: String,
        private val duration: Long,
        private val tags: List<String>,
        private val summary: String,
        private val isFeatured: Boolean,
        private val startsAt: Timestamp,
        private val endsAt: Timestamp?,
        private val ownerId: ObjectId
    ) : (SqlPreparedStatement) -> Unit {
        override fun invoke(statement: SqlPreparedStatement) {
            bindStatement(statement)
        }

        fun bindStatement(statement: SqlPreparedStatement) {
            statement.i(0, isActive)
            statement.k(1, feedQueries.feedQuestionAdapter.a().encode(id) as ByteArray?)
            statement.g(2, feedQueries.feedQuestionAdapter.b().encode(info) as String?)
            statement.g(3, title)
            statement.h(4, position)
            statement.h(5, viewCount)
            statement.g(6, subtitle)
            statement.h(7, likeCount)
            statement.g(8, slug)
            statement.g(9, imageUrl)
            statement.g(10, videoUrl)
            statement.g(11, audioUrl)
            statement.g(12, caption)
            statement.g(13, thumbnailUrl)
            statement.h(14, duration)
            statement.g(15, feedQueries.feedQuestionAdapter.e().encode(tags) as String?)
            statement.g(16, summary)
            statement.i(17, isFeatured)
            statement.h(18,
                (feedQueries.feedQuestionAdapter.c().encode(startsAt) as Long?))
            statement.h(19,
                endsAt?.let { (feedQueries.feedQuestionAdapter.d().encode(it)).toLong() })
            statement.k(20, feedQueries.feedQuestionAdapter.f().encode(ownerId) as ByteArray?)
        }
    }

    /**
     * Turns one cursor row into a value through the given factory. Columns 0 and 2 must be
     * non-null or !! throws, while 1 and 3 may be null, and 3 is decoded only when present.
     * FeedReactionFactory has the matching factory shape.
     */
    class DocumentCursorMapper<out T : Any>(
        private val factory: (ObjectId, String?, Timestamp, Timestamp?) -> T,
        private val feedQueries: FeedQueries
    ) : (SqlCursor) -> T {
        override fun invoke(cursor: SqlCursor): T = factory(
            cursor.b(0)!!.let { feedQueries.feedReactionAdapter.b().a(it) },
            cursor.getString(1),
            cursor.getLong(2)!!.let { feedQueries.feedReactionAdapter.a().a(it) },
            cursor.getLong(3)?.let { feedQueries.feedReactionAdapter.c().a(it) }
        )
    }

    /**
     * Reads the same fifteen-column layout as findDocumentById, with the Boolean at 8 before the
     * Long at 9. Only columns 7, 11 and 14 may be null.
     */
    class FeedDataItemCursorMapper<out T : Any>(
        private val factory: (ObjectId, Boolean, ObjectId, ChannelInfoData,
                String, String, List<String>, ObjectId?, Boolean, Long, List<String>, String?,
                Boolean, Timestamp, Timestamp?) -> T,
        private val feedQueries: FeedQueries
    ) : (SqlCursor) -> T {
        override fun invoke(cursor: SqlCursor): T = factory(
            cursor.b(0)!!.let { feedQueries.feedDocumentAdapter.h().a(it) },
            cursor.a(1)!!,
            cursor.b(2)!!.let { feedQueries.feedDocumentAdapter.a().a(it) },
            cursor.getString(3)!!.let { feedQueries.feedDocumentAdapter.b().a(it) },
            cursor.getString(4)!!,
            cursor.getString(5)!!,
            cursor.getString(6)!!.let { feedQueries.feedDocumentAdapter.d().a(it) },
            cursor.b(7)?.let { feedQueries.feedDocumentAdapter.f().a(it) },
            cursor.a(8)!!,
            cursor.getLong(9)!!,
            cursor.getString(10)!!.let { feedQueries.feedDocumentAdapter.g().a(it) },
            cursor.getString(11),
            cursor.a(12)!!,
            cursor.getLong(13)!!.let { feedQueries.feedDocumentAdapter.c().a(it) },
            cursor.getLong(14)?.let { feedQueries.feedDocumentAdapter.e().a(it) }
        )
    }

    /**
     * Both columns must be non-null. VotedPollOptionFactory fits the factory parameter and builds
     * a VotedPollOption from the two decoded ids.
     */
    class PairCursorMapper<out T : Any>(
        private val factory: (ObjectId, ObjectId) -> T,
        private val feedQueries: FeedQueries
    ) : (SqlCursor) -> T {
        override fun invoke(cursor: SqlCursor): T = factory(
            cursor.b(0)!!.let { feedQueries.votedPollOptionAdapter.a().a(it) },
            cursor.b(1)!!.let { feedQueries.votedPollOptionAdapter.b().a(it) }
        )
    }

    /**
     * Passes its six arguments to the AdEvent constructor in the order received. Only updatedAt
     * may be null.
     */
    object AdEventFactory : (ObjectId, EventType, String, String, Timestamp, Timestamp?) -> AdEvent {
        override fun invoke(
            adId: ObjectId,
            eventType: EventType,
            clientToken: String,
            dataValue: String,
            createdAt: Timestamp,
            updatedAt: Timestamp?
        ): AdEvent = AdEvent(adId, eventType, clientToken, dataValue, createdAt, updatedAt)
    }

    // Reports the table whose listeners must be notified after a write.
    object FeedPollNotifier : ((String) -> Unit) -> Unit {
        /**
         * Has the same type as the emit block notifyQueries accepts, so it can stand in for the
         * lambda upsertFeedPoll passes.
         */
        override fun invoke(emit: (String) -> Unit) {
            emit("FeedPoll")
        }
    }

    /**
     * Forwards both ids to the VotedPollOption constructor unchanged, in the shape
     * PairCursorMapper expects.
     */
    object VotedPollOptionFactory : (ObjectId, ObjectId) -> VotedPollOption {
        override fun invoke(feedId: ObjectId, optionUniqueId: ObjectId): VotedPollOption =
            VotedPollOption(feedId, optionUniqueId)
    }

    // Reports the table whose listeners must be notified after a write.
    object FeedQuestionNotifier : ((String) -> Unit) -> Unit {
        /**
         * Emits FeedQuestion, which feedQuestionById listens on.
         */
        override fun invoke(emit: (String) -> Unit) {
            emit("FeedQuestion")
        }
    }

    // Reports the table whose listeners must be notified after a write.
    object UserPostDocumentNotifier : ((String) -> Unit) -> Unit {
        /**
         * Emits one name, UserPostDocument, which FindUserPostDocumentByIdQuery listens on.
         */
        override fun invoke(emit: (String) -> Unit) {
            emit("UserPostDocument")
        }
    }

    /**
     * Matches DocumentCursorMapper's factory type, so the two turn a four-column row into a
     * FeedReaction. reaction and updatedAt may be null.
     */
    object FeedReactionFactory : (ObjectId, String?, Timestamp, Timestamp?) -> FeedReaction {
        override fun invoke(
            feedId: ObjectId,
            reaction: String?,
            createdAt: Timestamp,
            updatedAt: Timestamp?
        ): FeedReaction = FeedReaction(feedId, reaction, createdAt, updatedAt)
    }
}
