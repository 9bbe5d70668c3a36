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

/**
 * Each query listens on exactly the tables its SQL reads, so it re-runs when a write here notifies
 * one of them. Each write runs its statements in one transaction and notifies listeners only after
 * that transaction ends.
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
) : TransacterImpl(driver) {

  public inner class FindDocumentByIdQuery<out T : Any>(
    public val id: ObjectId,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("FeedDocument", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("FeedDocument", listener = listener)
    }

    /**
     * The cursor indexes in findDocumentById follow this SELECT order, where isPinned comes before
     * rowNo. The UPDATE and INSERT below use a different order, so reordering columns here means
     * renumbering the mapper too.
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
      // Bind indexes are zero-based. The last argument of executeQuery or execute is the parameter
      // count and must equal the number of bind calls.
      bindBytes(0, feedDocumentAdapter._idAdapter.encode(id))
    }
  }

  /**
   * Only refId, subtitle and updatedAt are read without !!, so a NULL in any other column throws
   * on read.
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

  public inner class FindPhotoAdByIdQuery<out T : Any>(
    public val id: ObjectId,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      // All three joined tables are listened on, so a change to a channel's profile re-emits the
      // ad as well as a change to the ad itself.
      driver.addListener("ChannelInfo", "PhotoAd", "User_", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("ChannelInfo", "PhotoAd", "User_", listener = listener)
    }

    /**
     * The ad row is reached through User_, so an ad with no matching user or ChannelInfo row
     * returns no result.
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
      bindBytes(0, feedDocumentPhotoAdAdapter.idAdapter.encode(id))
    }
  }

  public inner class FindPollByIdQuery<out T : Any>(
    public val id: ObjectId,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      // VotedPollOption is listened on because the join reads it, so voting refreshes this query.
      driver.addListener("FeedPoll", "VotedPollOption", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("FeedPoll", "VotedPollOption", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(
      2,
      """
      |SELECT subId, options, q, title, expiredAt, multiSelect
      |FROM FeedPoll INNER JOIN VotedPollOption ON FeedPoll.subId = VotedPollOption.polledId
      |WHERE subId = ?
      """.trimMargin(),
      mapper,
      1
    ) {
      bindBytes(0, feedPollAdapter.subIdAdapter.encode(id))
    }
  }

  /**
   * The expiredAt column reaches the mapper as its expires parameter.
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

  public inner class FindUserPostDocumentByIdQuery<out T : Any>(
    public val id: ObjectId,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("UserPostDocument", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("UserPostDocument", listener = listener)
    }

    /**
     * With SELECT *, the mapper must read columns in the table's declared order.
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
     * Only start is compared. The result also holds ads whose end has passed, and paused or
     * unapproved ones.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(
      4,
      """
      |SELECT * FROM PhotoAd WHERE start <= ?
      """.trimMargin(),
      mapper,
      1
    ) {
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
    transaction {
      // The UPDATE does not write multiSelect, so an existing poll keeps its stored value.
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
        // A null expiredAt is bound as SQL NULL, so it clears any stored expiry rather than
        // keeping it.
        bindLong(3, expiredAt?.let { feedPollAdapter.expiredAtAdapter.encode(it) })
        bindBytes(4, feedPollAdapter.subIdAdapter.encode(subId))
      }
      // When the row already exists, this INSERT is ignored on conflict. Running both statements
      // in one transaction keeps readers from seeing the gap between them.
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
    // Called after the transaction block, so listeners re-query against committed data.
    notifyQueries(5) { emit ->
      emit("FeedPoll")
    }
  }

  public fun upsertVotedPollOption(polledId: ObjectId, optionId: ObjectId) {
    transaction {
      // Matching on polledId alone keeps one option per poll. A later vote replaces the earlier
      // optionId.
      driver.execute(7, """
          |UPDATE VotedPollOption
          |SET polledId = ?, optionId = ?
          |WHERE polledId = ?
          """.trimMargin(), 3) {
        val polledId_ = votedPollOptionAdapter.polledIdAdapter.encode(polledId)
        bindBytes(0, polledId_)
        bindBytes(1, votedPollOptionAdapter.optionIdAdapter.encode(optionId))
        bindBytes(2, polledId_)
      }
      driver.execute(8, """
          |INSERT OR IGNORE INTO VotedPollOption (polledId, optionId)
          |VALUES (?, ?)
          """.trimMargin(), 2) {
        bindBytes(0, votedPollOptionAdapter.polledIdAdapter.encode(polledId))
        bindBytes(1, votedPollOptionAdapter.optionIdAdapter.encode(optionId))
      }
    }
    notifyQueries(7) { emit ->
      emit("VotedPollOption")
    }
  }

  public fun upsertAdEvent(
    docId: ObjectId,
    type: EventType,
    adId: String,
    payload: String,
    timestamp: Timestamp,
    updatedAt: Timestamp?,
  ) {
    transaction {
      // Rows are matched on the docId and adId pair. The UPDATE never sets timestamp, so it keeps
      // the value from the first insert.
      driver.execute(9, """
          |UPDATE AdEvent
          |SET docId = ?, type = ?, adId = ?, payload = ?, updatedAt = ?
          |WHERE docId = ? AND adId = ?
          """.trimMargin(), 7) {
        val docId_ = adEventAdapter.docIdAdapter.encode(docId)
        bindBytes(0, docId_)
        bindString(1, adEventAdapter.typeAdapter.encode(type))
        bindString(2, adId)
        bindString(3, payload)
        // Passing a null updatedAt overwrites a stored one with NULL.
        bindLong(4, updatedAt?.let { adEventAdapter.updatedAtAdapter.encode(it) })
        bindBytes(5, docId_)
        bindString(6, adId)
      }
      // timestamp is written only here, when no row for this docId and adId exists yet.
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
   * Only content tables are cleared. AdEvent, FeedReaction, FeedView and VotedPollOption stay
   * until clearFeedActivity runs. ChannelInfo and User_ are never touched here.
   */
  public fun clearFeed() {
    transaction {
      driver.execute(11, """DELETE FROM FeedDocument""", 0)
      driver.execute(12, """DELETE FROM FeedPoll""", 0)
      driver.execute(13, """DELETE FROM FeedQuestion""", 0)
      driver.execute(14, """DELETE FROM PhotoAd""", 0)
      driver.execute(15, """DELETE FROM UserPostDocument""", 0)
    }
    // Every cleared table is emitted so that queries on any of them re-run. This includes
    // FindPhotoAdByIdQuery, through PhotoAd.
    notifyQueries(11) { emit ->
      emit("FeedDocument")
      emit("FeedPoll")
      emit("FeedQuestion")
      emit("PhotoAd")
      emit("UserPostDocument")
    }
  }

  /**
   * Parameter order differs from the SELECT in findDocumentById: rowNo comes before isPinned here.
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
        // A null refId is bound as NULL, so an update removes an existing reference.
        bindBytes(6, refId?.let { feedDocumentAdapter.refIdAdapter.encode(it) })
        bindLong(7, rowNo)
        bindString(8, feedDocumentAdapter.questionIdsAdapter.encode(questionIds))
        bindString(9, subtitle)
        bindBoolean(10, isPinned)
        bindBoolean(11, isHidden)
        bindLong(12, feedDocumentAdapter.timestampAdapter.encode(timestamp))
        bindLong(13, updatedAt?.let { feedDocumentAdapter.updatedAtAdapter.encode(it) })
        // _id is bound last because the WHERE placeholder follows the fourteen SET placeholders.
        bindBytes(14, feedDocumentAdapter._idAdapter.encode(_id))
      }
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
    notifyQueries(16) { emit ->
      emit("FeedDocument")
    }
  }

  /**
   * The four deletes share one transaction, so listeners never see some activity tables emptied
   * and others not.
   */
  public fun clearFeedActivity() {
    transaction {
      driver.execute(18, """DELETE FROM AdEvent""", 0)
      driver.execute(19, """DELETE FROM FeedReaction""", 0)
      driver.execute(20, """DELETE FROM FeedView""", 0)
      driver.execute(21, """DELETE FROM VotedPollOption""", 0)
    }
    notifyQueries(18) { emit ->
      emit("AdEvent")
      emit("FeedReaction")
      emit("FeedView")
      emit("VotedPollOption")
    }
  }

  public fun upsertFeedReaction(
    docId: ObjectId,
    reaction: String,
    timestamp: Timestamp,
    updatedAt: Timestamp?,
  ) {
    transaction {
      // One reaction per docId: a new reaction replaces the stored one.
      driver.execute(22, """
          |UPDATE FeedReaction
          |SET docId = ?, reaction = ?, updatedAt = ?
          |WHERE docId = ?
          """.trimMargin(), 4) {
        // The encoded docId is reused for both the SET and WHERE placeholders. Both must carry the
        // same bytes for the row to match itself.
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
        // timestamp is only set on first insert; later upserts keep it and change only reaction
        // and updatedAt.
        bindLong(2, feedReactionAdapter.timestampAdapter.encode(timestamp))
        bindLong(3, updatedAt?.let { feedReactionAdapter.updatedAtAdapter.encode(it) })
      }
    }
    notifyQueries(22) { emit ->
      emit("FeedReaction")
    }
  }
}
