/*
 * Local SQLite storage for feed content (documents, user posts, questions, polls, photo ads) and
 * for engagement records (views, reactions, poll votes, ad events), built on SQLDelight's
 * TransacterImpl. Reads return Query objects whose row mappers decode each column by position
 * through the per-table adapters given to the constructor. Writes encode values through the same
 * adapters, so the stored bytes, strings and longs match what the readers and WHERE clauses
 * expect. Each upsert runs an UPDATE and then an INSERT guarded by changes() inside one
 * transaction. Every write then calls notifyQueries with the tables it touched, which re-runs any
 * live Query listening on them.
 */
package app.db

import time.Timestamp
import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import feed.EventType
import alredor.core.ObjectId
import alredor.database.model.ChannelInfoData
import alredor.database.model.PollOptionData
import alredor.database.model.TextEntityData
import alredor.database.model.UserReactionData

/**
 * Holds one adapter set per table, each converting between Kotlin values (ObjectId, Timestamp,
 * lists, ChannelInfoData, EventType) and the column's stored form. A table's reader and writer
 * must use the same adapter: an _id encoded one way and decoded another would never match in a
 * WHERE clause. The driver is handed to TransacterImpl, which supplies the transaction and
 * notifyQueries calls that the writes below rely on.
 */
class BookInfo(
    driver: SqlDriver,
    private val FeedDocumentAdapter: ChannelPhotoAdapters,
    internal val UserPostDocumentAdapter: ChannelPostAdapter,
    private val FeedQuestionAdapter: ChannelEntityAdapters,
    internal val FeedPollAdapter: ChannelRecordAdapters,
    internal val PhotoAdAdapter: CompanyRecordAdapters,
    private val VotedPollOptionAdapter: VotedPollOption.VotedPollOptionAdapters,
    internal val FeedViewAdapter: FeedView.FeedViewAdapter,
    private val FeedReactionAdapter: FeedReaction.FeedReactionAdapters,
    internal val AdEventAdapter: AdEvent.AdEventAdapters
) : TransacterImpl(driver) {
        /**
         * Empties the five content tables, whatever their deleted or moderated flags hold. The
         * engagement tables keep their rows and are cleared separately by deleteEngagementTables.
         */
        public fun deleteContentTables(): Unit {
          // All five DELETEs share one transaction, so if one fails the earlier ones roll back and
          // the content tables never end up half cleared.
          transaction {
            driver.execute(1561422310, """DELETE FROM FeedDocument""", 0)
            driver.execute(1561422311, """DELETE FROM UserPostDocument""", 0)
            driver.execute(1561422312, """DELETE FROM FeedQuestion""", 0)
            driver.execute(1561422313, """DELETE FROM FeedPoll""", 0)
            driver.execute(1561422314, """DELETE FROM PhotoAd""", 0)
          }
          // Notification runs once, after the transaction block returns, and emits every cleared
          // table, so a Query on any of them, such as selectAllPolls or findPhotoAdById, re-runs
          // and sees the empty table. Dropping an emit here would leave that table's observers
          // showing stale rows.
          notifyQueries(-624072843) { emit ->
            emit("FeedDocument")
            emit("UserPostDocument")
            emit("FeedQuestion")
            emit("FeedPoll")
            emit("PhotoAd")
          }
        }

        /**
         * Clears views, reactions, poll votes and ad events in one transaction, mirroring
         * deleteContentTables. The content tables keep their rows, so each FeedDocument or
         * FeedPoll still carries its own viewCount, reactions and reactionByMe columns after this
         * runs.
         */
        public fun deleteEngagementTables(): Unit {
          transaction {
            driver.execute(902146792, """DELETE FROM FeedView""", 0)
            driver.execute(902146793, """DELETE FROM FeedReaction""", 0)
            driver.execute(902146794, """DELETE FROM VotedPollOption""", 0)
            driver.execute(902146795, """DELETE FROM AdEvent""", 0)
          }
          // Emits the four engagement tables so the selectAll queries over them, such as
          // selectAllFeedView and selectAllAdEvent, refresh to an empty result.
          notifyQueries(-1102970633) { emit ->
            emit("FeedView")
            emit("FeedReaction")
            emit("VotedPollOption")
            emit("AdEvent")
          }
        }

        /**
         * Looks up one FeedDocument row by its _id, given as a string. The string becomes an
         * ObjectId and is encoded through FeedDocumentAdapter._idAdapter, the same path
         * upsertFeedDocument uses, so the bytes compared in the WHERE clause match the stored key.
         * Nothing runs until the returned Query is executed, and an _id with no row yields an
         * empty result.
         */
        public fun <T : Any> findDocumentById(_id: String, mapper: (
          _id: ObjectId,
          deleted: Boolean,
          channelId: String,
          channelInfo: ChannelInfoData,
          language: String,
          content: String,
          entities: List<TextEntityData>,
          photoId: String?,
          viewCount: Long,
          reactions: List<UserReactionData>,
          reactionByMe: String?,
          isAd: Boolean,
          moderated: Boolean,
          createdAt: Timestamp,
          modifiedAt: Timestamp?,
        ) -> T): Query<T> {
          // Columns are read by position because the SQL is SELECT *, so these indices follow the
          // table's column order: _id at 0, photoId at 7, reactionByMe at 10, isAd at 11,
          // modifiedAt at 14. Only photoId, reactionByMe and modifiedAt are read as nullable; a
          // NULL in any other column makes the !! throw. Adding or reordering a table column
          // shifts every later index, and the change must be mirrored here and in
          // selectAllDocuments.
          return FindDocumentByIdQuery(_id) { cursor ->
            mapper(
              FeedDocumentAdapter._idAdapter.decode(cursor.getBytes(0)!!),
              cursor.getBoolean(1)!!,
              cursor.getString(2)!!,
              FeedDocumentAdapter.channelInfoAdapter.decode(cursor.getString(3)!!),
              cursor.getString(4)!!,
              cursor.getString(5)!!,
              FeedDocumentAdapter.entitiesAdapter.decode(cursor.getString(6)!!),
              cursor.getString(7),
              cursor.getLong(8)!!,
              FeedDocumentAdapter.reactionsAdapter.decode(cursor.getString(9)!!),
              cursor.getString(10),
              cursor.getBoolean(11)!!,
              cursor.getBoolean(12)!!,
              FeedDocumentAdapter.createdAtAdapter.decode(cursor.getLong(13)!!),
              cursor.getLong(14)?.let { FeedDocumentAdapter.modifiedAtAdapter.decode(it) }
            )
          }
        }

        /**
         * Fetches a PhotoAd row by _id, encoding the string key the same way upsertPhotoAd does.
         * Unlike selectRandomPhotoAd, this lookup does not look at the startDate/endDate window,
         * so a row outside its window is still returned.
         */
        public fun <T : Any> findPhotoAdById(_id: String, mapper: (
          _id: ObjectId,
          deleted: Boolean,
          companyName: String,
          companyPhoto: String,
          startDate: Timestamp,
          endDate: Timestamp,
          language: String,
          content: String,
          entities: List<TextEntityData>,
          photoId: String,
          clickableLink: String?,
          phoneNumber: String?,
          viewCount: Long,
          reactions: List<UserReactionData>,
          reactionByMe: String?,
          moderated: Boolean,
          createdAt: Timestamp,
          modifiedAt: Timestamp?,
          photoIds: List<ObjectId>,
        ) -> T): Query<T> {
          // PhotoAd has 19 columns, and clickableLink (10), phoneNumber (11), reactionByMe (14)
          // and modifiedAt (17) are the nullable ones. photoIds sits last at index 18, after
          // modifiedAt, and photoIdsAdapter decodes it from a string into a list of ObjectId.
          // startDate and endDate are stored as longs and decoded through their own adapters, the
          // same encoding selectRandomPhotoAd compares against.
          return FindPhotoAdByIdQuery(_id) { cursor ->
            mapper(
              PhotoAdAdapter._idAdapter.decode(cursor.getBytes(0)!!),
              cursor.getBoolean(1)!!,
              cursor.getString(2)!!,
              cursor.getString(3)!!,
              PhotoAdAdapter.startDateAdapter.decode(cursor.getLong(4)!!),
              PhotoAdAdapter.endDateAdapter.decode(cursor.getLong(5)!!),
              cursor.getString(6)!!,
              cursor.getString(7)!!,
              PhotoAdAdapter.entitiesAdapter.decode(cursor.getString(8)!!),
              cursor.getString(9)!!,
              cursor.getString(10),
              cursor.getString(11),
              cursor.getLong(12)!!,
              PhotoAdAdapter.reactionsAdapter.decode(cursor.getString(13)!!),
              cursor.getString(14),
              cursor.getBoolean(15)!!,
              PhotoAdAdapter.createdAtAdapter.decode(cursor.getLong(16)!!),
              cursor.getLong(17)?.let { PhotoAdAdapter.modifiedAtAdapter.decode(it) },
              PhotoAdAdapter.photoIdsAdapter.decode(cursor.getString(18)!!)
            )
          }
        }

        /**
         * Reads one FeedPoll row by its string _id, encoded through FeedPollAdapter._idAdapter
         * just as upsertFeedPoll and updatePollOptions encode it, so a poll written by either of
         * those is found by this key.
         */
        public fun <T : Any> findPollById(_id: String, mapper: (
          _id: ObjectId,
          deleted: Boolean,
          channelId: String,
          channelInfo: ChannelInfoData,
          language: String,
          title: String,
          multiSelect: Boolean,
          options: List<PollOptionData>,
          viewCount: Long,
          reactions: List<UserReactionData>,
          reactionByMe: String?,
          moderated: Boolean,
          createdAt: Timestamp,
          modifiedAt: Timestamp?,
        ) -> T): Query<T> {
          // FeedPoll has 14 columns, with title at 5 and multiSelect at 6 where documents keep
          // content and entities. The options column at 7 is a stored string that optionsAdapter
          // decodes into the list of PollOptionData. reactionByMe (10) and modifiedAt (13) are the
          // only nullable reads.
          return FindPollByIdQuery(_id) { cursor ->
            mapper(
              FeedPollAdapter._idAdapter.decode(cursor.getBytes(0)!!),
              cursor.getBoolean(1)!!,
              cursor.getString(2)!!,
              FeedPollAdapter.channelInfoAdapter.decode(cursor.getString(3)!!),
              cursor.getString(4)!!,
              cursor.getString(5)!!,
              cursor.getBoolean(6)!!,
              FeedPollAdapter.optionsAdapter.decode(cursor.getString(7)!!),
              cursor.getLong(8)!!,
              FeedPollAdapter.reactionsAdapter.decode(cursor.getString(9)!!),
              cursor.getString(10),
              cursor.getBoolean(11)!!,
              FeedPollAdapter.createdAtAdapter.decode(cursor.getLong(12)!!),
              cursor.getLong(13)?.let { FeedPollAdapter.modifiedAtAdapter.decode(it) }
            )
          }
        }

        /**
         * Reads one UserPostDocument row by its string _id. The table carries the FeedDocument
         * columns without isAd, so the mapper parameters match findDocumentById minus isAd.
         */
        public fun <T : Any> findUserPostById(_id: String, mapper: (
          _id: ObjectId,
          deleted: Boolean,
          channelId: String,
          channelInfo: ChannelInfoData,
          language: String,
          content: String,
          entities: List<TextEntityData>,
          photoId: String?,
          viewCount: Long,
          reactions: List<UserReactionData>,
          reactionByMe: String?,
          moderated: Boolean,
          createdAt: Timestamp,
          modifiedAt: Timestamp?,
        ) -> T): Query<T> {
          // Because isAd is absent, every column from moderated onward sits one index lower than
          // in FeedDocument: moderated at 11 instead of 12, createdAt at 12 instead of 13,
          // modifiedAt at 13 instead of 14. Copying a mapper between the two tables without
          // shifting these indices would read the wrong columns.
          return FindUserPostByIdQuery(_id) { cursor ->
            mapper(
              UserPostDocumentAdapter._idAdapter.decode(cursor.getBytes(0)!!),
              cursor.getBoolean(1)!!,
              cursor.getString(2)!!,
              UserPostDocumentAdapter.channelInfoAdapter.decode(cursor.getString(3)!!),
              cursor.getString(4)!!,
              cursor.getString(5)!!,
              UserPostDocumentAdapter.entitiesAdapter.decode(cursor.getString(6)!!),
              cursor.getString(7),
              cursor.getLong(8)!!,
              UserPostDocumentAdapter.reactionsAdapter.decode(cursor.getString(9)!!),
              cursor.getString(10),
              cursor.getBoolean(11)!!,
              UserPostDocumentAdapter.createdAtAdapter.decode(cursor.getLong(12)!!),
              cursor.getLong(13)?.let { UserPostDocumentAdapter.modifiedAtAdapter.decode(it) }
            )
          }
        }

        /**
         * Convenience overload that builds AdEvent values directly by passing the AdEvent
         * constructor as the mapper, so that constructor's parameter order must match the generic
         * mapper below.
         */
        public fun selectAllAdEvent(): Query<AdEvent> = selectAllAdEvent(::AdEvent)

        /**
         * Returns every AdEvent row with no filter. Rows written only through upsertAdEvent are
         * unique per (adId, clientToken) pair.
         */
        public fun <T : Any> selectAllAdEvent(mapper: (
          adId: ObjectId,
          eventType: EventType,
          clientToken: String,
          dataValue: String,
          createdAt: Timestamp,
          modifiedAt: Timestamp?,
        ) -> T): Query<T> {
          // The table list ties this query to notifyQueries: any write that emits "AdEvent" makes
          // it re-run. eventType is stored as text through eventTypeAdapter.
          return Query(117012669, arrayOf("AdEvent"), driver, "Feed.sq", "selectAllAdEvent",
              "SELECT * FROM AdEvent") { cursor ->
            mapper(
              AdEventAdapter.adIdAdapter.decode(cursor.getBytes(0)!!),
              AdEventAdapter.eventTypeAdapter.decode(cursor.getString(1)!!),
              cursor.getString(2)!!,
              cursor.getString(3)!!,
              AdEventAdapter.createdAtAdapter.decode(cursor.getLong(4)!!),
              cursor.getLong(5)?.let { AdEventAdapter.modifiedAtAdapter.decode(it) }
            )
          }
        }

        /**
         * Returns all FeedDocument rows, including those with deleted or moderated set, and leaves
         * any filtering to the caller. No overload without a mapper is declared for this table, so
         * callers must supply one.
         */
        public fun <T : Any> selectAllDocuments(mapper: (
          _id: ObjectId,
          deleted: Boolean,
          channelId: String,
          channelInfo: ChannelInfoData,
          language: String,
          content: String,
          entities: List<TextEntityData>,
          photoId: String?,
          viewCount: Long,
          reactions: List<UserReactionData>,
          reactionByMe: String?,
          isAd: Boolean,
          moderated: Boolean,
          createdAt: Timestamp,
          modifiedAt: Timestamp?,
        ) -> T): Query<T> {
          // Listens on FeedDocument only, so writes through upsertFeedDocument or
          // deleteContentTables refresh it. Its column positions must stay in step with
          // findDocumentById's mapper.
          return Query(-1817498178, arrayOf("FeedDocument"), driver, "Feed.sq", "selectAllDocuments",
              "SELECT * FROM FeedDocument") { cursor ->
            mapper(
              FeedDocumentAdapter._idAdapter.decode(cursor.getBytes(0)!!),
              cursor.getBoolean(1)!!,
              cursor.getString(2)!!,
              FeedDocumentAdapter.channelInfoAdapter.decode(cursor.getString(3)!!),
              cursor.getString(4)!!,
              cursor.getString(5)!!,
              FeedDocumentAdapter.entitiesAdapter.decode(cursor.getString(6)!!),
              cursor.getString(7),
              cursor.getLong(8)!!,
              FeedDocumentAdapter.reactionsAdapter.decode(cursor.getString(9)!!),
              cursor.getString(10),
              cursor.getBoolean(11)!!,
              cursor.getBoolean(12)!!,
              FeedDocumentAdapter.createdAtAdapter.decode(cursor.getLong(13)!!),
              cursor.getLong(14)?.let { FeedDocumentAdapter.modifiedAtAdapter.decode(it) }
            )
          }
        }

        /**
         * Overload that maps each vote row straight into the VotedPollOption type through its
         * constructor.
         */
        public fun selectAllFeedPollVotes(): Query<VotedPollOption> = selectAllFeedPollVotes(::VotedPollOption)

        /**
         * Each row pairs a poll (feedId) with the chosen option (optionUniqueId). Both are stored
         * as bytes, decoded through ObjectId adapters, and read with !! so neither may be NULL.
         */
        public fun <T : Any> selectAllFeedPollVotes(mapper: (feedId: ObjectId, optionUniqueId: ObjectId) -> T): Query<T> {
          // Re-runs when replaceVotedPollOption or deleteEngagementTables emit VotedPollOption.
          return Query(-1779165614, arrayOf("VotedPollOption"), driver, "Feed.sq", "selectAllFeedPollVotes",
              "SELECT * FROM VotedPollOption") { cursor ->
            mapper(
              VotedPollOptionAdapter.feedIdAdapter.decode(cursor.getBytes(0)!!),
              VotedPollOptionAdapter.optionUniqueIdAdapter.decode(cursor.getBytes(1)!!)
            )
          }
        }

        /**
         * Overload that returns FeedReaction values built by the FeedReaction constructor.
         */
        public fun selectAllFeedReaction(): Query<FeedReaction> = selectAllFeedReaction(::FeedReaction)

        /**
         * reaction is nullable, so a row can exist with no reaction set. upsertFeedReaction stores
         * a null reaction as NULL rather than removing the row.
         */
        public fun <T : Any> selectAllFeedReaction(mapper: (
          feedId: ObjectId,
          reaction: String?,
          createdAt: Timestamp,
          modifiedAt: Timestamp?,
        ) -> T): Query<T> {
          // Reads feedId, reaction, createdAt and modifiedAt by position, and only reaction and
          // modifiedAt tolerate NULL.
          return Query(-1612733151, arrayOf("FeedReaction"), driver, "Feed.sq", "selectAllFeedReaction",
              "SELECT * FROM FeedReaction") { cursor ->
            mapper(
              FeedReactionAdapter.feedIdAdapter.decode(cursor.getBytes(0)!!),
              cursor.getString(1),
              FeedReactionAdapter.createdAtAdapter.decode(cursor.getLong(2)!!),
              cursor.getLong(3)?.let { FeedReactionAdapter.modifiedAtAdapter.decode(it) }
            )
          }
        }

        /**
         * Overload that yields FeedView values through the FeedView constructor.
         */
        public fun selectAllFeedView(): Query<FeedView> = selectAllFeedView(::FeedView)

        /**
         * duration is a raw long read without an adapter, in the same form upsertFeedView stores
         * it.
         */
        public fun <T : Any> selectAllFeedView(mapper: (
          feedId: ObjectId,
          duration: Long,
          createdAt: Timestamp,
          modifiedAt: Timestamp?,
        ) -> T): Query<T> {
          // Refreshed by upsertFeedView and deleteEngagementTables, the only writes in this class
          // that emit FeedView.
          return Query(1243103645, arrayOf("FeedView"), driver, "Feed.sq", "selectAllFeedView",
              "SELECT * FROM FeedView") { cursor ->
            mapper(
              FeedViewAdapter.feedIdAdapter.decode(cursor.getBytes(0)!!),
              cursor.getLong(1)!!,
              FeedViewAdapter.createdAtAdapter.decode(cursor.getLong(2)!!),
              cursor.getLong(3)?.let { FeedViewAdapter.modifiedAtAdapter.decode(it) }
            )
          }
        }

        /**
         * Returns every FeedPoll row with its options decoded. Vote rows live separately in
         * VotedPollOption and are not joined here.
         */
        public fun <T : Any> selectAllPolls(mapper: (
          _id: ObjectId,
          deleted: Boolean,
          channelId: String,
          channelInfo: ChannelInfoData,
          language: String,
          title: String,
          multiSelect: Boolean,
          options: List<PollOptionData>,
          viewCount: Long,
          reactions: List<UserReactionData>,
          reactionByMe: String?,
          moderated: Boolean,
          createdAt: Timestamp,
          modifiedAt: Timestamp?,
        ) -> T): Query<T> {
          // Listens on FeedPoll, so updatePollOptions, upsertFeedPoll and deleteContentTables all
          // trigger a re-run.
          return Query(-1907446118, arrayOf("FeedPoll"), driver, "Feed.sq", "selectAllPolls",
              "SELECT * FROM FeedPoll") { cursor ->
            mapper(
              FeedPollAdapter._idAdapter.decode(cursor.getBytes(0)!!),
              cursor.getBoolean(1)!!,
              cursor.getString(2)!!,
              FeedPollAdapter.channelInfoAdapter.decode(cursor.getString(3)!!),
              cursor.getString(4)!!,
              cursor.getString(5)!!,
              cursor.getBoolean(6)!!,
              FeedPollAdapter.optionsAdapter.decode(cursor.getString(7)!!),
              cursor.getLong(8)!!,
              FeedPollAdapter.reactionsAdapter.decode(cursor.getString(9)!!),
              cursor.getString(10),
              cursor.getBoolean(11)!!,
              FeedPollAdapter.createdAtAdapter.decode(cursor.getLong(12)!!),
              cursor.getLong(13)?.let { FeedPollAdapter.modifiedAtAdapter.decode(it) }
            )
          }
        }

        /**
         * Returns all FeedQuestion rows. Besides the ObjectId key _id, the table carries a
         * separate numeric id plus subjectId and authorId, all plain longs with no adapter, and
         * the mapper receives each of them unchanged.
         */
        public fun <T : Any> selectAllQuestions(mapper: (
          _id: ObjectId,
          deleted: Boolean,
          channelId: String,
          channelInfo: ChannelInfoData,
          language: String,
          id: Long,
          subjectId: Long,
          subjectName: String,
          authorId: Long,
          authorName: String,
          title: String,
          question: String,
          answer: String,
          clericName: String,
          url: String,
          viewCount: Long,
          reactions: List<UserReactionData>,
          reactionByMe: String?,
          moderated: Boolean,
          createdAt: Timestamp,
          modifiedAt: Timestamp?,
        ) -> T): Query<T> {
          // FeedQuestion has 21 columns and, unlike documents, no entities or photoId. channelInfo
          // (3) and reactions (16) go through adapters, and only reactionByMe (17) and modifiedAt
          // (20) may be NULL.
          return Query(-248308653, arrayOf("FeedQuestion"), driver, "Feed.sq", "selectAllQuestions",
              "SELECT * FROM FeedQuestion") { cursor ->
            mapper(
              FeedQuestionAdapter._idAdapter.decode(cursor.getBytes(0)!!),
              cursor.getBoolean(1)!!,
              cursor.getString(2)!!,
              FeedQuestionAdapter.channelInfoAdapter.decode(cursor.getString(3)!!),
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
              FeedQuestionAdapter.reactionsAdapter.decode(cursor.getString(16)!!),
              cursor.getString(17),
              cursor.getBoolean(18)!!,
              FeedQuestionAdapter.createdAtAdapter.decode(cursor.getLong(19)!!),
              cursor.getLong(20)?.let { FeedQuestionAdapter.modifiedAtAdapter.decode(it) }
            )
          }
        }

        /**
         * Picks one PhotoAd whose date window contains dateTime. BETWEEN is inclusive at both
         * ends: if startDate encodes to 100 and endDate to 200, a dateTime encoding to 100 or 200
         * matches while 201 does not. When several ads match, ORDER BY RANDOM() LIMIT 1 picks one
         * at random on each execution, so re-running the same Query can return a different ad.
         * When none match, the result is empty. The filter looks only at the date window.
         */
        public fun <T : Any> selectRandomPhotoAd(dateTime: Timestamp, mapper: (
          _id: ObjectId,
          deleted: Boolean,
          companyName: String,
          companyPhoto: String,
          startDate: Timestamp,
          endDate: Timestamp,
          language: String,
          content: String,
          entities: List<TextEntityData>,
          photoId: String,
          clickableLink: String?,
          phoneNumber: String?,
          viewCount: Long,
          reactions: List<UserReactionData>,
          reactionByMe: String?,
          moderated: Boolean,
          createdAt: Timestamp,
          modifiedAt: Timestamp?,
          photoIds: List<ObjectId>,
        ) -> T): Query<T> {
          // Uses the same 19-column PhotoAd mapping as findPhotoAdById, so the two must change
          // together if the table changes.
          return SelectRandomPhotoAdQuery(dateTime) { cursor ->
            mapper(
              PhotoAdAdapter._idAdapter.decode(cursor.getBytes(0)!!),
              cursor.getBoolean(1)!!,
              cursor.getString(2)!!,
              cursor.getString(3)!!,
              PhotoAdAdapter.startDateAdapter.decode(cursor.getLong(4)!!),
              PhotoAdAdapter.endDateAdapter.decode(cursor.getLong(5)!!),
              cursor.getString(6)!!,
              cursor.getString(7)!!,
              PhotoAdAdapter.entitiesAdapter.decode(cursor.getString(8)!!),
              cursor.getString(9)!!,
              cursor.getString(10),
              cursor.getString(11),
              cursor.getLong(12)!!,
              PhotoAdAdapter.reactionsAdapter.decode(cursor.getString(13)!!),
              cursor.getString(14),
              cursor.getBoolean(15)!!,
              PhotoAdAdapter.createdAtAdapter.decode(cursor.getLong(16)!!),
              cursor.getLong(17)?.let { PhotoAdAdapter.modifiedAtAdapter.decode(it) },
              PhotoAdAdapter.photoIdsAdapter.decode(cursor.getString(18)!!)
            )
          }
        }

        /**
         * Rewrites only the options column of one poll and leaves title, reactions and the other
         * columns as stored. The single statement runs without a transaction block. If no row has
         * that _id, nothing is written, yet listeners on FeedPoll are still notified.
         */
        public fun updatePollOptions(options: List<PollOptionData>, _id: String): Unit {
          // options is encoded through the same optionsAdapter that findPollById and
          // selectAllPolls use to decode it, so the stored string has the form those readers
          // expect.
          driver.execute(-229224378, """UPDATE FeedPoll SET options =? WHERE _id = ?""", 2) {
                  bindString(0, FeedPollAdapter.optionsAdapter.encode(options))
                  bindBytes(1, FeedPollAdapter._idAdapter.encode(ObjectId(_id)))
                  }
          // Emits FeedPoll so open poll queries pick up the new options.
          notifyQueries(-229224378) { emit ->
            emit("FeedPoll")
          }
        }

        /**
         * Records which option was picked for a poll. It first points any VotedPollOption row for
         * feedId at selectedOptionId, and inserts a row only if none exists. Rows written only
         * through this method therefore stay at one per feedId: choosing option B after A replaces
         * A rather than adding B.
         */
        public fun replaceVotedPollOption(feedId: String, selectedOptionId: String): Unit {
          // The UPDATE and the INSERT share one transaction, so the changes() check in the INSERT
          // sees the count from this UPDATE, and a failure in the second step rolls back the
          // first. SQLite's changes() counts every row the UPDATE's WHERE matched, even when the
          // new values equal the old ones, so resending the same vote never inserts a duplicate.
          transaction {
            driver.execute(882294713, """
                |UPDATE VotedPollOption
                |    SET feedId = ?, optionUniqueId = ?
                |    WHERE feedId = ?
                """.trimMargin(), 3) {
                // Setting feedId to the value it is matched on leaves the key as it was, so the
                // only effective change is optionUniqueId.
                bindBytes(0, VotedPollOptionAdapter.feedIdAdapter.encode(ObjectId(feedId)))
                bindBytes(1, VotedPollOptionAdapter.optionUniqueIdAdapter.encode(ObjectId(selectedOptionId)))
                // The WHERE value is encoded with feedIdAdapter exactly like parameter 0, so it
                // compares against the stored bytes.
                bindBytes(2, VotedPollOptionAdapter.feedIdAdapter.encode(ObjectId(feedId)))
                }
            // Inserts only when the update above changed no row
            driver.execute(882294714, """
                |INSERT INTO VotedPollOption(feedId, optionUniqueId)
                |    SELECT ?, ?
                |    WHERE (SELECT changes() = 0)
                """.trimMargin(), 2) {
                // Bound in the order of the INSERT column list, feedId first and then
                // optionUniqueId.
                bindBytes(0, VotedPollOptionAdapter.feedIdAdapter.encode(ObjectId(feedId)))
                bindBytes(1, VotedPollOptionAdapter.optionUniqueIdAdapter.encode(ObjectId(selectedOptionId)))
                }
          }
          // Emits VotedPollOption after the transaction so selectAllFeedPollVotes re-runs with the
          // new choice.
          notifyQueries(1967396360) { emit ->
            emit("VotedPollOption")
          }
        }

        /**
         * Stores one ad event keyed by the pair (adId, clientToken). An existing row for that pair
         * gets new eventType, dataValue and modifiedAt; otherwise a new row is inserted. The same
         * adId with a different clientToken makes a separate row.
         */
        public fun upsertAdEvent(
          adId: String,
          eventType: EventType,
          clientToken: String,
          dataValue: String,
          modifiedAt: Timestamp?,
          createdAt: Timestamp,
        ): Unit {
          // The update and the guarded insert run in one transaction, following the same two-step
          // pattern as the other upserts here.
          transaction {
            // createdAt is absent from the SET list, so an existing row keeps the createdAt from
            // its first insert, and the argument is used only when a new row is inserted. The
            // seven parameters are five for SET and two for the WHERE pair.
            driver.execute(-722395890, """
                |UPDATE AdEvent
                |    SET adId = ?, eventType = ?, clientToken = ?, dataValue = ?, modifiedAt = ?
                |    WHERE adId = ? AND clientToken = ?
                """.trimMargin(), 7) {
                bindBytes(0, AdEventAdapter.adIdAdapter.encode(ObjectId(adId)))
                bindString(1, AdEventAdapter.eventTypeAdapter.encode(eventType))
                bindString(2, clientToken)
                bindString(3, dataValue)
                // A null modifiedAt binds SQL NULL, which selectAllAdEvent reads back as null
                // through getLong(5)?.let.
                bindLong(4, modifiedAt?.let { AdEventAdapter.modifiedAtAdapter.encode(it) })
                // Both WHERE values are encoded the same way as the SET values, so the match
                // compares the same stored forms.
                bindBytes(5, AdEventAdapter.adIdAdapter.encode(ObjectId(adId)))
                bindString(6, clientToken)
                }
            // Inserts only when the update above changed no row
            driver.execute(-722395889, """
                |INSERT INTO AdEvent(adId, eventType, clientToken, dataValue, createdAt, modifiedAt)
                |    SELECT?, ?, ?, ?, ?, ?
                |    WHERE (SELECT changes() = 0)
                """.trimMargin(), 6) {
                // Parameter order follows the INSERT column list, in which createdAt comes before
                // modifiedAt even though the function signature lists modifiedAt first.
                bindBytes(0, AdEventAdapter.adIdAdapter.encode(ObjectId(adId)))
                bindString(1, AdEventAdapter.eventTypeAdapter.encode(eventType))
                bindString(2, clientToken)
                bindString(3, dataValue)
                // createdAt is written only here, on the insert path.
                bindLong(4, AdEventAdapter.createdAtAdapter.encode(createdAt))
                bindLong(5, modifiedAt?.let { AdEventAdapter.modifiedAtAdapter.encode(it) })
                }
          }
          // Emits AdEvent, which re-runs selectAllAdEvent.
          notifyQueries(164611229) { emit ->
            emit("AdEvent")
          }
        }

        /**
         * Writes a full FeedDocument row keyed by _id, replacing every column of an existing row
         * or inserting a new one. _id comes last in the signature, matching its place as the final
         * parameter of the UPDATE.
         */
        public fun upsertFeedDocument(
          deleted: Boolean,
          channelId: String,
          channelInfo: ChannelInfoData,
          language: String,
          content: String,
          entities: List<TextEntityData>,
          photoId: String?,
          viewCount: Long,
          reactions: List<UserReactionData>,
          reactionByMe: String?,
          isAd: Boolean,
          moderated: Boolean,
          createdAt: Timestamp,
          modifiedAt: Timestamp?,
          _id: String,
        ): Unit {
          transaction {
            // Unlike the engagement upserts, this SET list includes createdAt, so an update
            // overwrites the stored creation time with the argument. Fourteen SET parameters plus
            // the _id in the WHERE clause make 15.
            driver.execute(161624038, """
                |UPDATE FeedDocument
                |    SET deleted = ?, channelId = ?, channelInfo = ?, language = ?, content = ?, entities = ?, photoId = ?, viewCount = ?, reactions = ?, reactionByMe = ?, isAd = ?, moderated = ?, createdAt = ?, modifiedAt = ?
                |    WHERE _id = ?
                """.trimMargin(), 15) {
                bindBoolean(0, deleted)
                bindString(1, channelId)
                bindString(2,
                    FeedDocumentAdapter.channelInfoAdapter.encode(channelInfo))
                bindString(3, language)
                bindString(4, content)
                bindString(5, FeedDocumentAdapter.entitiesAdapter.encode(entities))
                bindString(6, photoId)
                bindLong(7, viewCount)
                bindString(8, FeedDocumentAdapter.reactionsAdapter.encode(reactions))
                bindString(9, reactionByMe)
                bindBoolean(10, isAd)
                bindBoolean(11, moderated)
                bindLong(12,
                    FeedDocumentAdapter.createdAtAdapter.encode(createdAt))
                bindLong(13,
                    modifiedAt?.let { FeedDocumentAdapter.modifiedAtAdapter.encode(it) })
                // The key is encoded with the same _idAdapter that findDocumentById binds, so a
                // row written here is found there.
                bindBytes(14, FeedDocumentAdapter._idAdapter.encode(ObjectId(_id)))
                }
            // Inserts only when the update above changed no row
            driver.execute(161624039, """
                |INSERT INTO FeedDocument(_id, deleted, channelId, channelInfo, language, content, entities, photoId, viewCount, reactions, reactionByMe, isAd, moderated, createdAt, modifiedAt)
                |    SELECT ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?
                |    WHERE (SELECT changes() = 0)
                """.trimMargin(), 15) {
                // In the INSERT, _id moves to parameter 0 to match the column list, which shifts
                // every other value up one index compared with the UPDATE binding.
                bindBytes(0, FeedDocumentAdapter._idAdapter.encode(ObjectId(_id)))
                bindBoolean(1, deleted)
                bindString(2, channelId)
                bindString(3,
                    FeedDocumentAdapter.channelInfoAdapter.encode(channelInfo))
                bindString(4, language)
                bindString(5, content)
                bindString(6, FeedDocumentAdapter.entitiesAdapter.encode(entities))
                bindString(7, photoId)
                bindLong(8, viewCount)
                bindString(9, FeedDocumentAdapter.reactionsAdapter.encode(reactions))
                bindString(10, reactionByMe)
                bindBoolean(11, isAd)
                bindBoolean(12, moderated)
                bindLong(13,
                    FeedDocumentAdapter.createdAtAdapter.encode(createdAt))
                bindLong(14,
                    modifiedAt?.let { FeedDocumentAdapter.modifiedAtAdapter.encode(it) })
                }
          }
          // Emits FeedDocument so selectAllDocuments and findDocumentById re-run.
          notifyQueries(-522736267) { emit ->
            emit("FeedDocument")
          }
        }

        /**
         * Keeps one reaction row per feedId when written through this method. An existing row gets
         * the new reaction and modifiedAt; otherwise a row is inserted. A null reaction stores
         * NULL and keeps the row.
         */
        public fun upsertFeedReaction(
          feedId: String,
          reaction: String?,
          modifiedAt: Timestamp?,
          createdAt: Timestamp,
        ): Unit {
          transaction {
            // The SET list omits createdAt, so the first insert's creation time survives later
            // updates. The WHERE clause matches on feedId alone.
            driver.execute(1143047346, """
                |UPDATE FeedReaction
                |    SET feedId = ?, reaction = ?, modifiedAt = ?
                |    WHERE feedId = ?
                """.trimMargin(), 4) {
                bindBytes(0, FeedReactionAdapter.feedIdAdapter.encode(ObjectId(feedId)))
                // bindString takes the nullable reaction directly and binds NULL when it is null.
                bindString(1, reaction)
                bindLong(2, modifiedAt?.let { FeedReactionAdapter.modifiedAtAdapter.encode(it) })
                bindBytes(3, FeedReactionAdapter.feedIdAdapter.encode(ObjectId(feedId)))
                }
            // Inserts only when the update above changed no row
            driver.execute(1143047347, """
                |INSERT INTO FeedReaction(feedId, reaction, createdAt, modifiedAt)
                |    SELECT ?, ?, ?, ?
                |    WHERE (SELECT changes() = 0)
                """.trimMargin(), 4) {
                bindBytes(0, FeedReactionAdapter.feedIdAdapter.encode(ObjectId(feedId)))
                bindString(1, reaction)
                bindLong(2, FeedReactionAdapter.createdAtAdapter.encode(createdAt))
                bindLong(3, modifiedAt?.let { FeedReactionAdapter.modifiedAtAdapter.encode(it) })
                }
          }
          // Emits FeedReaction so selectAllFeedReaction re-runs.
          notifyQueries(1820181825) { emit ->
            emit("FeedReaction")
          }
        }

        /**
         * Records a view for feedId with its duration. The stored duration is replaced by the new
         * value, not added to it, so a call with 5 after one with 10 leaves 5. A new row is
         * inserted when none exists for feedId.
         */
        public fun upsertFeedView(
          feedId: String,
          duration: Long,
          modifiedAt: Timestamp?,
          createdAt: Timestamp,
        ): Unit {
          transaction {
            // createdAt is not part of the update. It is set only by the insert below.
            driver.execute(1291190830, """
                |UPDATE FeedView
                |    SET feedId = ?, duration = ?, modifiedAt = ?
                |    WHERE feedId = ?
                """.trimMargin(), 4) {
                bindBytes(0, FeedViewAdapter.feedIdAdapter.encode(ObjectId(feedId)))
                bindLong(1, duration)
                bindLong(2, modifiedAt?.let { FeedViewAdapter.modifiedAtAdapter.encode(it) })
                bindBytes(3, FeedViewAdapter.feedIdAdapter.encode(ObjectId(feedId)))
                }
            // Inserts only when the update above changed no row
            driver.execute(1291190831, """
                |INSERT INTO FeedView(feedId, duration, createdAt, modifiedAt)
                |    SELECT ?, ?, ?, ?
                |    WHERE (SELECT changes() = 0)
                """.trimMargin(), 4) {
                bindBytes(0, FeedViewAdapter.feedIdAdapter.encode(ObjectId(feedId)))
                bindLong(1, duration)
                // createdAt is encoded through FeedViewAdapter.createdAtAdapter and is written
                // only when the row is new.
                bindLong(2, FeedViewAdapter.createdAtAdapter.encode(createdAt))
                bindLong(3, modifiedAt?.let { FeedViewAdapter.modifiedAtAdapter.encode(it) })
                }
          }
          // Emits FeedView for selectAllFeedView.
          notifyQueries(-1576308291) { emit ->
            emit("FeedView")
          }
        }

        /**
         * Writes a full PhotoAd row keyed by _id. An update overwrites all 18 non-key columns,
         * createdAt included. startDate and endDate set the window that selectRandomPhotoAd
         * filters on.
         */
        public fun upsertPhotoAd(
          deleted: Boolean,
          companyName: String,
          companyPhoto: String,
          startDate: Timestamp,
          endDate: Timestamp,
          language: String,
          content: String,
          entities: List<TextEntityData>,
          photoId: String,
          clickableLink: String?,
          phoneNumber: String?,
          viewCount: Long,
          reactions: List<UserReactionData>,
          reactionByMe: String?,
          moderated: Boolean,
          createdAt: Timestamp,
          modifiedAt: Timestamp?,
          photoIds: List<ObjectId>,
          _id: String,
        ): Unit {
          transaction {
            // Eighteen SET parameters plus _id in the WHERE clause make 19.
            driver.execute(-817065140, """
                |UPDATE PhotoAd
                |    SET deleted = ?, companyName = ?, companyPhoto = ?, startDate = ?, endDate = ?, language = ?, content = ?, entities = ?, photoId = ?,clickableLink = ?, phoneNumber = ?,  viewCount = ?, reactions = ?, reactionByMe = ?, moderated = ?, createdAt = ?, modifiedAt = ?, photoIds = ?
                |    WHERE _id = ?
                """.trimMargin(), 19) {
                bindBoolean(0, deleted)
                bindString(1, companyName)
                bindString(2, companyPhoto)
                // startDate and endDate go through their adapters into longs, the form that
                // BETWEEN in selectRandomPhotoAd compares against.
                bindLong(3, PhotoAdAdapter.startDateAdapter.encode(startDate))
                bindLong(4, PhotoAdAdapter.endDateAdapter.encode(endDate))
                bindString(5, language)
                bindString(6, content)
                bindString(7, PhotoAdAdapter.entitiesAdapter.encode(entities))
                bindString(8, photoId)
                bindString(9, clickableLink)
                bindString(10, phoneNumber)
                bindLong(11, viewCount)
                bindString(12, PhotoAdAdapter.reactionsAdapter.encode(reactions))
                bindString(13, reactionByMe)
                bindBoolean(14, moderated)
                bindLong(15, PhotoAdAdapter.createdAtAdapter.encode(createdAt))
                bindLong(16, modifiedAt?.let { PhotoAdAdapter.modifiedAtAdapter.encode(it) })
                // photoIds is stored as one string produced by photoIdsAdapter. It is the last
                // column and is read back at index 18.
                bindString(17, PhotoAdAdapter.photoIdsAdapter.encode(photoIds))
                bindBytes(18, PhotoAdAdapter._idAdapter.encode(ObjectId(_id)))
                }
            // Inserts only when the update above changed no row
            driver.execute(-817065139, """
                |INSERT INTO PhotoAd(_id, deleted, companyName, companyPhoto,startDate, endDate,  language, content, entities, photoId, clickableLink, phoneNumber,  viewCount, reactions, reactionByMe, moderated, createdAt, modifiedAt, photoIds)
                |    SELECT ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?
                |    WHERE (SELECT changes() = 0)
                """.trimMargin(), 19) {
                // _id moves to parameter 0 for the INSERT column list, which shifts the other
                // values up by one relative to the UPDATE.
                bindBytes(0, PhotoAdAdapter._idAdapter.encode(ObjectId(_id)))
                bindBoolean(1, deleted)
                bindString(2, companyName)
                bindString(3, companyPhoto)
                bindLong(4, PhotoAdAdapter.startDateAdapter.encode(startDate))
                bindLong(5, PhotoAdAdapter.endDateAdapter.encode(endDate))
                bindString(6, language)
                bindString(7, content)
                bindString(8, PhotoAdAdapter.entitiesAdapter.encode(entities))
                bindString(9, photoId)
                bindString(10, clickableLink)
                bindString(11, phoneNumber)
                bindLong(12, viewCount)
                bindString(13, PhotoAdAdapter.reactionsAdapter.encode(reactions))
                bindString(14, reactionByMe)
                bindBoolean(15, moderated)
                bindLong(16, PhotoAdAdapter.createdAtAdapter.encode(createdAt))
                bindLong(17, modifiedAt?.let { PhotoAdAdapter.modifiedAtAdapter.encode(it) })
                bindString(18, PhotoAdAdapter.photoIdsAdapter.encode(photoIds))
                }
          }
          // Emits PhotoAd, refreshing findPhotoAdById and selectRandomPhotoAd queries.
          notifyQueries(745517659) { emit ->
            emit("PhotoAd")
          }
        }

        /**
         * Writes a full FeedPoll row keyed by _id, including options and createdAt on update. To
         * change only the options, updatePollOptions touches that single column.
         */
        public fun upsertFeedPoll(
          deleted: Boolean,
          channelId: String,
          channelInfo: ChannelInfoData,
          language: String,
          title: String,
          multiSelect: Boolean,
          options: List<PollOptionData>,
          viewCount: Long,
          reactions: List<UserReactionData>,
          reactionByMe: String?,
          moderated: Boolean,
          createdAt: Timestamp,
          modifiedAt: Timestamp?,
          _id: String,
        ): Unit {
          transaction {
            // Thirteen SET parameters plus _id in the WHERE clause make 14.
            driver.execute(-523773302, """
                |UPDATE FeedPoll
                |    SET deleted = ?, channelId = ?, channelInfo = ?, language = ?, title = ?, multiSelect = ?, options = ?, viewCount = ?, reactions = ?, reactionByMe = ?, moderated = ?, createdAt = ?, modifiedAt = ?
                |    WHERE _id = ?
                """.trimMargin(), 14) {
                bindBoolean(0, deleted)
                bindString(1, channelId)
                bindString(2, FeedPollAdapter.channelInfoAdapter.encode(channelInfo))
                bindString(3, language)
                bindString(4, title)
                bindBoolean(5, multiSelect)
                // options is encoded with the same optionsAdapter used by updatePollOptions and by
                // the poll readers.
                bindString(6, FeedPollAdapter.optionsAdapter.encode(options))
                bindLong(7, viewCount)
                bindString(8, FeedPollAdapter.reactionsAdapter.encode(reactions))
                bindString(9, reactionByMe)
                bindBoolean(10, moderated)
                bindLong(11, FeedPollAdapter.createdAtAdapter.encode(createdAt))
                bindLong(12, modifiedAt?.let { FeedPollAdapter.modifiedAtAdapter.encode(it) })
                bindBytes(13, FeedPollAdapter._idAdapter.encode(ObjectId(_id)))
                }

            // Inserts only when the update above changed no row
            driver.execute(-523773301, """
                |INSERT INTO FeedPoll(_id, deleted, channelId, channelInfo, language,  title, multiSelect, options, viewCount, reactions, reactionByMe, moderated, createdAt, modifiedAt)
                |    SELECT ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?
                |    WHERE (SELECT changes() = 0)
                """.trimMargin(), 14) {
                // _id binds first in the INSERT, matching the column list.
                bindBytes(0, FeedPollAdapter._idAdapter.encode(ObjectId(_id)))
                bindBoolean(1, deleted)
                bindString(2, channelId)
                bindString(3, FeedPollAdapter.channelInfoAdapter.encode(channelInfo))
                bindString(4, language)
                bindString(5, title)
                bindBoolean(6, multiSelect)
                bindString(7, FeedPollAdapter.optionsAdapter.encode(options))
                bindLong(8, viewCount)
                bindString(9, FeedPollAdapter.reactionsAdapter.encode(reactions))
                bindString(10, reactionByMe)
                bindBoolean(11, moderated)
                bindLong(12, FeedPollAdapter.createdAtAdapter.encode(createdAt))
                bindLong(13, modifiedAt?.let { FeedPollAdapter.modifiedAtAdapter.encode(it) })
                }
          }
          // Emits FeedPoll so findPollById and selectAllPolls re-run.
          notifyQueries(-1645235943) { emit ->
            emit("FeedPoll")
          }
        }

        /**
         * Writes a full FeedQuestion row keyed by the ObjectId string _id. The numeric id,
         * subjectId and authorId are ordinary columns here, overwritten like any other, and take
         * no part in matching.
         */
        public fun upsertFeedQuestion(
          deleted: Boolean,
          channelId: String,
          channelInfo: ChannelInfoData,
          language: String,
          id: Long,
          subjectId: Long,
          subjectName: String,
          authorId: Long,
          authorName: String,
          title: String,
          question: String,
          answer: String,
          clericName: String,
          url: String,
          viewCount: Long,
          reactions: List<UserReactionData>,
          reactionByMe: String?,
          moderated: Boolean,
          createdAt: Timestamp,
          modifiedAt: Timestamp?,
          _id: String,
        ): Unit {
          transaction {
            // Twenty SET parameters plus _id in the WHERE clause make 21, and createdAt is among
            // the overwritten columns.
            driver.execute(1561859057, """
                |UPDATE FeedQuestion
                |    SET deleted = ?, channelId = ?, channelInfo = ?, language = ?, id = ?, subjectId = ?, subjectName = ?, authorId = ?, authorName = ?, title = ?, question  =?, answer =?, clericName = ?, url = ?, viewCount = ?, reactions = ?, reactionByMe = ?, moderated = ?, createdAt = ?, modifiedAt = ?
                |    WHERE _id = ?
                """.trimMargin(), 21) {
                bindBoolean(0, deleted)
                bindString(1, channelId)
                bindString(2,
                    FeedQuestionAdapter.channelInfoAdapter.encode(channelInfo))
                bindString(3, language)
                // The long id binds as a plain column value, separate from the _id key that binds
                // last.
                bindLong(4, id)
                bindLong(5, subjectId)
                bindString(6, subjectName)
                bindLong(7, authorId)
                bindString(8, authorName)
                bindString(9, title)
                bindString(10, question)
                bindString(11, answer)
                bindString(12, clericName)
                bindString(13, url)
                bindLong(14, viewCount)
                bindString(15, FeedQuestionAdapter.reactionsAdapter.encode(reactions))
                bindString(16, reactionByMe)
                bindBoolean(17, moderated)
                bindLong(18,
                    FeedQuestionAdapter.createdAtAdapter.encode(createdAt))
                bindLong(19,
                    modifiedAt?.let { FeedQuestionAdapter.modifiedAtAdapter.encode(it) })
                bindBytes(20, FeedQuestionAdapter._idAdapter.encode(ObjectId(_id)))
                }
            // Inserts only when the update above changed no row
            driver.execute(1561859058, """
                |INSERT INTO FeedQuestion(_id, deleted, channelId, channelInfo, language, id, subjectId, subjectName, authorId, authorName, title, question, answer, clericName, url, viewCount, reactions, reactionByMe, moderated, createdAt, modifiedAt)
                |    SELECT ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?
                |    WHERE (SELECT changes() = 0)
                """.trimMargin(), 21) {
                // _id moves to parameter 0 for the INSERT, so id sits at 5 here but at 4 in the
                // UPDATE.
                bindBytes(0, FeedQuestionAdapter._idAdapter.encode(ObjectId(_id)))
                bindBoolean(1, deleted)
                bindString(2, channelId)
                bindString(3,
                    FeedQuestionAdapter.channelInfoAdapter.encode(channelInfo))
                bindString(4, language)
                bindLong(5, id)
                bindLong(6, subjectId)
                bindString(7, subjectName)
                bindLong(8, authorId)
                bindString(9, authorName)
                bindString(10, title)
                bindString(11, question)
                bindString(12, answer)
                bindString(13, clericName)
                bindString(14, url)
                bindLong(15, viewCount)
                bindString(16, FeedQuestionAdapter.reactionsAdapter.encode(reactions))
                bindString(17, reactionByMe)
                bindBoolean(18, moderated)
                bindLong(19,
                    FeedQuestionAdapter.createdAtAdapter.encode(createdAt))
                bindLong(20,
                    modifiedAt?.let { FeedQuestionAdapter.modifiedAtAdapter.encode(it) })
                }
          }
          // Emits FeedQuestion for selectAllQuestions.
          notifyQueries(1744640064) { emit ->
            emit("FeedQuestion")
          }
        }

        /**
         * Writes a full UserPostDocument row keyed by _id. It takes the FeedDocument parameters
         * minus isAd, and an update overwrites createdAt too.
         */
        public fun upsertUserPostDocument(
          deleted: Boolean,
          channelId: String,
          channelInfo: ChannelInfoData,
          language: String,
          content: String,
          entities: List<TextEntityData>,
          photoId: String?,
          viewCount: Long,
          reactions: List<UserReactionData>,
          reactionByMe: String?,
          moderated: Boolean,
          createdAt: Timestamp,
          modifiedAt: Timestamp?,
          _id: String,
        ): Unit {
          transaction {
            // Thirteen SET parameters plus _id make 14, one fewer than the FeedDocument upsert
            // because isAd is absent.
            driver.execute(-1816740394, """
                |UPDATE UserPostDocument
                |    SET deleted = ?, channelId = ?, channelInfo = ?, language = ?, content = ?, entities = ?, photoId = ?, viewCount = ?, reactions = ?, reactionByMe = ?, moderated = ?, createdAt = ?, modifiedAt = ?
                |    WHERE _id = ?
                """.trimMargin(), 14) {
                bindBoolean(0, deleted)
                bindString(1, channelId)
                bindString(2,
                    UserPostDocumentAdapter.channelInfoAdapter.encode(channelInfo))
                bindString(3, language)
                bindString(4, content)
                bindString(5, UserPostDocumentAdapter.entitiesAdapter.encode(entities))
                bindString(6, photoId)
                bindLong(7, viewCount)
                bindString(8, UserPostDocumentAdapter.reactionsAdapter.encode(reactions))
                bindString(9, reactionByMe)
                bindBoolean(10, moderated)
                bindLong(11,
                    UserPostDocumentAdapter.createdAtAdapter.encode(createdAt))
                bindLong(12,
                    modifiedAt?.let { UserPostDocumentAdapter.modifiedAtAdapter.encode(it) })
                bindBytes(13, UserPostDocumentAdapter._idAdapter.encode(ObjectId(_id)))
                }
            // Inserts only when the update above changed no row
            driver.execute(-1816740393, """
                |INSERT INTO UserPostDocument(_id, deleted, channelId, channelInfo, language, content, entities, photoId, viewCount, reactions, reactionByMe, moderated, createdAt, modifiedAt)
                |    SELECT ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?
                |    WHERE (SELECT changes() = 0)
                """.trimMargin(), 14) {
                bindBytes(0, UserPostDocumentAdapter._idAdapter.encode(ObjectId(_id)))
                bindBoolean(1, deleted)
                bindString(2, channelId)
                bindString(3,
                    UserPostDocumentAdapter.channelInfoAdapter.encode(channelInfo))
                bindString(4, language)
                bindString(5, content)
                bindString(6, UserPostDocumentAdapter.entitiesAdapter.encode(entities))
                bindString(7, photoId)
                bindLong(8, viewCount)
                bindString(9, UserPostDocumentAdapter.reactionsAdapter.encode(reactions))
                bindString(10, reactionByMe)
                bindBoolean(11, moderated)
                bindLong(12,
                    UserPostDocumentAdapter.createdAtAdapter.encode(createdAt))
                bindLong(13,
                    modifiedAt?.let { UserPostDocumentAdapter.modifiedAtAdapter.encode(it) })
                }
          }
          // Emits UserPostDocument so findUserPostById re-runs.
          notifyQueries(-1651050651) { emit ->
            emit("UserPostDocument")
          }
        }

        /**
         * Query for one FeedDocument by key. It holds the id string and the row mapper. The base
         * Query calls execute with a cursor mapper when results are requested, and addListener and
         * removeListener tie the query to change notifications for FeedDocument.
         */
        private inner class FindDocumentByIdQuery<out T : Any>(
          public val documentId: String,
          mapper: (SqlCursor) -> T,
        ) : Query<T>(mapper) {
          /**
           * Registers on the FeedDocument table name, the same string that upsertFeedDocument and
           * deleteContentTables emit, so those writes notify this listener.
           */
          override fun addListener(listener: Query.Listener): Unit {
            driver.addListener("FeedDocument", listener = listener)
          }

          /**
           * Must use the same table name as addListener, or the listener would never be removed.
           */
          override fun removeListener(listener: Query.Listener): Unit {
            driver.removeListener("FeedDocument", listener = listener)
          }

          /**
           * Runs the SELECT with one bound parameter each time results are requested, so the id is
           * encoded again on every execution.
           */
          override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
              driver.executeQuery(
            identifier = -1942569167,
            sql = """SELECT * FROM FeedDocument WHERE _id = ?""",
            mapper = mapper,
            parameters = 1
          ) {
            // documentId is turned into an ObjectId and encoded through the same _idAdapter the
            // upsert uses.
            bindBytes(0, FeedDocumentAdapter._idAdapter.encode(ObjectId(documentId)))
          }

          /**
           * Label shown when the query is printed, naming the source file and the query.
           */
          override fun toString(): String = "Feed.sq:findDocumentById"
        }

        /**
         * Query for one PhotoAd by key. It listens on PhotoAd, so upsertPhotoAd and
         * deleteContentTables trigger a re-run.
         */
        private inner class FindPhotoAdByIdQuery<out T : Any>(
          public val photoAdId: String,
          mapper: (SqlCursor) -> T,
        ) : Query<T>(mapper) {
          override fun addListener(listener: Query.Listener): Unit {
            driver.addListener("PhotoAd", listener = listener)
          }

          override fun removeListener(listener: Query.Listener): Unit {
            driver.removeListener("PhotoAd", listener = listener)
          }

          /**
           * Single-parameter lookup in which photoAdId is encoded like the _id bound in
           * upsertPhotoAd.
           */
          override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
              driver.executeQuery(
            identifier = -276486333,
            sql = """SELECT * FROM PhotoAd WHERE _id = ?""",
            mapper = mapper,
            parameters = 1
          ) {
            bindBytes(0, PhotoAdAdapter._idAdapter.encode(ObjectId(photoAdId)))
          }

          override fun toString(): String = "Feed.sq:findPhotoAdById"
        }

        /**
         * Query for one FeedPoll by key. It listens on FeedPoll, which updatePollOptions,
         * upsertFeedPoll and deleteContentTables emit.
         */
        private inner class FindPollByIdQuery<out T : Any>(
          public val pollId: String,
          mapper: (SqlCursor) -> T,
        ) : Query<T>(mapper) {
          override fun addListener(listener: Query.Listener): Unit {
            driver.addListener("FeedPoll", listener = listener)
          }

          override fun removeListener(listener: Query.Listener): Unit {
            driver.removeListener("FeedPoll", listener = listener)
          }

          /**
           * pollId is encoded through FeedPollAdapter._idAdapter, matching the key bound by
           * updatePollOptions.
           */
          override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
              driver.executeQuery(
            identifier = 1552811477,
            sql = """SELECT * FROM FeedPoll WHERE _id = ?""",
            mapper = mapper,
            parameters = 1
          ) {
            bindBytes(0, FeedPollAdapter._idAdapter.encode(ObjectId(pollId)))
          }

          override fun toString(): String = "Feed.sq:findPollById"
        }

        /**
         * Query for one UserPostDocument by key. It listens on UserPostDocument, which
         * upsertUserPostDocument and deleteContentTables emit.
         */
        private inner class FindUserPostByIdQuery<out T : Any>(
          public val userPostId: String,
          mapper: (SqlCursor) -> T,
        ) : Query<T>(mapper) {
          override fun addListener(listener: Query.Listener): Unit {
            driver.addListener("UserPostDocument", listener = listener)
          }

          override fun removeListener(listener: Query.Listener): Unit {
            driver.removeListener("UserPostDocument", listener = listener)
          }

          override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
              driver.executeQuery(
            identifier = -480276191,
            sql = """SELECT * FROM UserPostDocument WHERE _id = ?""",
            mapper = mapper,
            parameters = 1
          ) {
            // userPostId goes through UserPostDocumentAdapter._idAdapter, not the FeedDocument
            // adapter, matching how upsertUserPostDocument stores the key.
            bindBytes(0, UserPostDocumentAdapter._idAdapter.encode(ObjectId(userPostId)))
          }

          override fun toString(): String = "Feed.sq:findUserPostById"
        }

        /**
         * Query that draws a random PhotoAd for a given time. Listening on PhotoAd means any write
         * to that table re-runs it, and because of RANDOM() each re-run may pick a different ad
         * even when no matching row changed.
         */
        private inner class SelectRandomPhotoAdQuery<out T : Any>(
          public val dateTime: Timestamp,
          mapper: (SqlCursor) -> T,
        ) : Query<T>(mapper) {
          override fun addListener(listener: Query.Listener): Unit {
            driver.addListener("PhotoAd", listener = listener)
          }

          override fun removeListener(listener: Query.Listener): Unit {
            driver.removeListener("PhotoAd", listener = listener)
          }

          /**
           * The single ? sits on the left of BETWEEN, so the bound time is compared against each
           * row's startDate and endDate columns.
           */
          override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
              driver.executeQuery(
            identifier = 2018502891,
            sql = """SELECT * FROM PhotoAd WHERE ? BETWEEN startDate AND endDate ORDER BY RANDOM() LIMIT 1""",
            mapper = mapper,
            parameters = 1
          ) {
            // dateTime is encoded with startDateAdapter, the adapter used to store startDate, so
            // it has the same long form as the stored column values.
            bindLong(0, PhotoAdAdapter.startDateAdapter.encode(dateTime))
          }

          /**
           * Label shown when the query is printed.
           */
          override fun toString(): String = "Feed.sq:selectRandomPhotoAd"
        }
}
