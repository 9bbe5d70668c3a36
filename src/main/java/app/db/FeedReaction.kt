package app.db

import alredor.core.ObjectId
import time.Timestamp
import w7.b_2

data class FeedReaction(
    val feedId: ObjectId,
    val reaction: String?,
    val createdAt: Timestamp,
    val modifiedAt: Timestamp?
) {
    /**
     * reaction is a plain nullable String and has no adapter.
     */
    class FeedReactionAdapters(
        val feedIdAdapter: b_2<ObjectId, String>,
        val createdAtAdapter: b_2<Timestamp, Long>,
        val modifiedAtAdapter: b_2<Timestamp, Long>
    )
}
