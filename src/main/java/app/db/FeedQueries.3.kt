package app.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import alredor.core.ObjectId
import time.Timestamp

/**
 * Each adapter converts column values to and from domain types, and every query decodes with the
 * adapter of its own table.
 */
public class FeedQueries(
  driver: SqlDriver,
  private val feedItemAdapter: FeedItem.Adapter,
  private val feedPollAdapter: FeedPoll.Adapter,
  private val feedQuestionAdapter: FeedQuestion.Adapter,
  private val feedReactionAdapter: FeedReaction.Adapter,
) : TransacterImpl(driver) {
  /**
   * Columns are read by position from SELECT *, so the mapper order must follow the Feed table's
   * column order. Only modified_at may be NULL, and a NULL in any other column throws at its !!
   * unwrap.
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

  public fun selectAll(): Query<FeedItem> = selectAll { feedId, image_index, createdAt, modified_at ->
    FeedItem(feedId, image_index, createdAt, modified_at)
  }

  /**
   * Only columns 10 and 13 may be NULL. The key is encoded with the same idAdapter that decodes
   * column 0, so the bound bytes match the stored form.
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
   * The constructor reference compiles only while FeedPoll's parameters match the mapper's types
   * in order.
   */
  public fun feedPollById(poll_id: ObjectId): Query<FeedPoll> = feedPollById(poll_id, ::FeedPoll)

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

  public fun feedQuestionById(question_id: ObjectId): Query<FeedQuestion> =
      feedQuestionById(question_id, ::FeedQuestion)

  /**
   * Column 9 is decoded from bytes, not text, and the nullable timestamp at 17 comes before the
   * required code at 18.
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
    // Listeners are keyed by table name alone, so a change notified for the table reaches every
    // by-id query on it, whatever its id.
    override fun addListener(listener: Query.Listener) {
      driver.addListener(table, listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener(table, listener = listener)
    }

    // The id is encoded once at construction and rebound on every run. The 1 is the parameter
    // count and must match the single ? in sql, and identifier lets the driver reuse the prepared
    // statement.
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(identifier, sql, mapper, 1) {
          bindBytes(0, id)
        }
  }
}
