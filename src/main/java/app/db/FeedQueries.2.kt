package app.db

import a8.c_2
import a8.e_2
import feed.EventType
import jo.i_2
import alredor.core.ObjectId
import alredor.database.model.ChannelInfoData

class FeedQueries() {
    /**
     * Binds fourteen values at slots 0 to 13, with isActive first and ownerId last.
     * AnswerUpdateBinder puts the same fields in different slots, so the two binders are not
     * interchangeable.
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
        private val createdAt: i_2,
        private val modifiedAt: i_2?,
        private val ownerId: ObjectId
    ) : (e_2) -> Unit {
        override fun invoke(statement: e_2) {
            bindStatement(statement)
        }

        /**
         * Each line writes to a fixed slot, and the sequence runs 0 to 13 with no gaps. Moving a
         * line or changing an index shifts which value lands where.
         */
        fun bindStatement(statement: e_2) {
            statement.i(0, isActive)
            // Adapter results are cast with `as`, so an encoder that returns another type throws
            // ClassCastException here, before anything is bound.
            statement.k(1, feedQueries.userPostDocumentAdapter.a().encode(id) as ByteArray?)
            statement.g(2, feedQueries.userPostDocumentAdapter.b().encode(info) as String?)
            statement.g(3, title)
            statement.g(4, subtitle)
            statement.g(5, feedQueries.userPostDocumentAdapter.d().encode(choices) as String?)
            // A null parentId binds null at slot 6 and never reaches the adapter. Only a present
            // id is encoded.
            statement.k(6, parentId?.let { feedQueries.userPostDocumentAdapter.f().encode(it) as ByteArray? })
            statement.h(7, position)
            statement.g(8, feedQueries.userPostDocumentAdapter.g().encode(tags) as String?)
            statement.g(9, note)
            statement.i(10, isHidden)
            statement.h(11,
                (feedQueries.userPostDocumentAdapter.c().encode(createdAt) as Long?))
            // A null modifiedAt binds null at slot 12. createdAt on the line above is always
            // encoded.
            statement.h(12,
                modifiedAt?.let { (feedQueries.userPostDocumentAdapter.e().encode(it)).toLong() })
            statement.k(13, feedQueries.userPostDocumentAdapter.h().encode(ownerId) as ByteArray?)
        }
    }

    /**
     * Uses the same fields as AnswerInsertBinder, but id takes slot 0, isActive slot 1 and ownerId
     * slot 2, and the list ends at slot 13 with modifiedAt.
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
        private val createdAt: i_2,
        private val modifiedAt: i_2?
    ) : (e_2) -> Unit {
        override fun invoke(statement: e_2) {
            bindStatement(statement)
        }

        fun bindStatement(statement: e_2) {
            statement.k(0, feedQueries.userPostDocumentAdapter.h().encode(id) as ByteArray?)
            statement.i(1, isActive)
            statement.k(2, feedQueries.userPostDocumentAdapter.a().encode(ownerId) as ByteArray?)
            statement.g(3, feedQueries.userPostDocumentAdapter.b().encode(info) as String?)
            statement.g(4, title)
            statement.g(5, subtitle)
            statement.g(6, feedQueries.userPostDocumentAdapter.d().encode(choices) as String?)
            statement.k(7, parentId?.let { feedQueries.userPostDocumentAdapter.f().encode(it) as ByteArray? })
            statement.h(8, position)
            statement.g(9, feedQueries.userPostDocumentAdapter.g().encode(tags) as String?)
            statement.g(10, note)
            statement.i(11, isHidden)
            statement.h(12,
                (feedQueries.userPostDocumentAdapter.c().encode(createdAt) as Long?))
            statement.h(13,
                modifiedAt?.let { (feedQueries.userPostDocumentAdapter.e().encode(it)).toLong() })
        }
    }

    /**
     * Binds fourteen slots, 0 to 13, through feedPollAdapter. modifiedAt at slot 13 is the only
     * value that may be null.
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
        private val createdAt: i_2,
        private val modifiedAt: i_2?
    ) : (e_2) -> Unit {
        override fun invoke(statement: e_2) {
            bindStatement(statement)
        }

        fun bindStatement(statement: e_2) {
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
     * Binds twenty-one slots, 0 to 20. endsAt at slot 20 is the only nullable value and binds null
     * when absent. Here thumbnailUrl comes before caption.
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
        private val startsAt: i_2,
        private val endsAt: i_2?
    ) : (e_2) -> Unit {
        override fun invoke(statement: e_2) {
            bindStatement(statement)
        }

        fun bindStatement(statement: e_2) {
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
     * caption (slot 12) comes before thumbnailUrl (slot 13), the reverse of PostInsertBinder, and
     * ownerId moves to the last slot, 20. A new field must be placed separately in each binder to
     * match its own slot order.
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
        private val startsAt: i_2,
        private val endsAt: i_2?,
        private val ownerId: ObjectId
    ) : (e_2) -> Unit {
        override fun invoke(statement: e_2) {
            bindStatement(statement)
        }

        fun bindStatement(statement: e_2) {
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
     * Columns 0 to 3 map positionally onto the factory arguments. Columns 0 and 2 are read with
     * `!!`, so a null there throws NullPointerException. Column 1 passes through unchanged, and a
     * null in column 3 skips the adapter.
     */
    class DocumentCursorMapper<out T : Any>(
        private val factory: (ObjectId, String?, i_2, i_2?) -> T,
        private val feedQueries: FeedQueries
    ) : (c_2) -> T {
        override fun invoke(cursor: c_2): T = factory(
            cursor.b(0)!!.let { feedQueries.feedReactionAdapter.b().a(it) },
            cursor.getString(1),
            cursor.getLong(2)!!.let { feedQueries.feedReactionAdapter.a().a(it) },
            cursor.getLong(3)?.let { feedQueries.feedReactionAdapter.c().a(it) }
        )
    }

    /**
     * Column i feeds factory argument i, for i from 0 to 14. Only columns 7, 11 and 14 may be
     * null, and a null in any other column throws NullPointerException before the factory runs.
     * Adding a column means changing the factory type and this list in the same order.
     */
    class FeedDataItemCursorMapper<out T : Any>(
        private val factory: (ObjectId, Boolean, ObjectId, ChannelInfoData,
                String, String, List<String>, ObjectId?, Boolean, Long, List<String>, String?,
                Boolean, i_2, i_2?) -> T,
        private val feedQueries: FeedQueries
    ) : (c_2) -> T {
        override fun invoke(cursor: c_2): T = factory(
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
     * Both columns are required, and a null in either throws NullPointerException. Column 0
     * becomes the first factory argument and column 1 the second.
     */
    class PairCursorMapper<out T : Any>(
        private val factory: (ObjectId, ObjectId) -> T,
        private val feedQueries: FeedQueries
    ) : (c_2) -> T {
        override fun invoke(cursor: c_2): T = factory(
            cursor.b(0)!!.let { feedQueries.votedPollOptionAdapter.a().a(it) },
            cursor.b(1)!!.let { feedQueries.votedPollOptionAdapter.b().a(it) }
        )
    }

    /**
     * A stateless singleton, so one instance can be reused. Arguments are forwarded in declaration
     * order, and only updatedAt may be null.
     */
    object AdEventFactory : (ObjectId, EventType, String, String, i_2, i_2?) -> AdEvent {
        override fun invoke(
            adId: ObjectId,
            eventType: EventType,
            clientToken: String,
            dataValue: String,
            createdAt: i_2,
            updatedAt: i_2?
        ): AdEvent = AdEvent(adId, eventType, clientToken, dataValue, createdAt, updatedAt)
    }

    // Reports the table whose listeners must be notified after a write.
    object FeedPollNotifier : ((String) -> Unit) -> Unit {
        override fun invoke(emit: (String) -> Unit) {
            emit("FeedPoll")
        }
    }

    /**
     * Both parameters have type ObjectId, so swapping them at a call site still compiles but
     * builds the value with the ids reversed.
     */
    object VotedPollOptionFactory : (ObjectId, ObjectId) -> VotedPollOption {
        override fun invoke(feedId: ObjectId, optionUniqueId: ObjectId): VotedPollOption =
            VotedPollOption(feedId, optionUniqueId)
    }

    // Reports the table whose listeners must be notified after a write.
    object FeedQuestionNotifier : ((String) -> Unit) -> Unit {
        override fun invoke(emit: (String) -> Unit) {
            emit("FeedQuestion")
        }
    }

    // Reports the table whose listeners must be notified after a write.
    object UserPostDocumentNotifier : ((String) -> Unit) -> Unit {
        override fun invoke(emit: (String) -> Unit) {
            emit("UserPostDocument")
        }
    }

    /**
     * reaction and updatedAt may be null. createdAt and updatedAt share a type, so callers must
     * keep them in this order.
     */
    object FeedReactionFactory : (ObjectId, String?, i_2, i_2?) -> FeedReaction {
        override fun invoke(
            feedId: ObjectId,
            reaction: String?,
            createdAt: i_2,
            updatedAt: i_2?
        ): FeedReaction = FeedReaction(feedId, reaction, createdAt, updatedAt)
    }
}
