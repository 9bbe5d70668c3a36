package app.db

import app.cash.sqldelight.ColumnAdapter
import feed.EventType
import alredor.core.ObjectId
import time.Timestamp

data class AdEvent(
    val adId: ObjectId,
    val eventType: EventType,
    val clientToken: String,
    val dataValue: String,
    val createdAt: Timestamp,
    val modifiedAt: Timestamp?
) {
    /**
     * clientToken and dataValue are plain Strings and have no adapter. eventType is paired with
     * String.
     */
    class AdEventAdapters(
        val adIdAdapter: ColumnAdapter<ObjectId, ByteArray>,
        val eventTypeAdapter: ColumnAdapter<EventType, String>,
        val createdAtAdapter: ColumnAdapter<Timestamp, Long>,
        val modifiedAtAdapter: ColumnAdapter<Timestamp, Long>
    )
}
