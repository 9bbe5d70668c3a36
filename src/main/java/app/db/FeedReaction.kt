/*
 * Holds a feed's stored reaction, which may be null, with its creation and optional modification
 * times.
 */
package app.db

import app.cash.sqldelight.ColumnAdapter
import alredor.core.ObjectId
import time.Timestamp

data class FeedReaction(
    val feedId: ObjectId,
    val reaction: String?,
    val createdAt: Timestamp,
    val modifiedAt: Timestamp?
) {
    /**
     * The reaction needs no adapter because it stays a plain nullable String.
     */
    class FeedReactionAdapters(
        val feedIdAdapter: ColumnAdapter<ObjectId, ByteArray>,
        val createdAtAdapter: ColumnAdapter<Timestamp, Long>,
        val modifiedAtAdapter: ColumnAdapter<Timestamp, Long>
    )
}
