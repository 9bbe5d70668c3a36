package app.db

import feed.EventType
import alredor.core.ObjectId
import time.Timestamp
import w7.b_2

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
     * Long.
     */
    class AdEventAdapters(
        val adIdAdapter: b_2<ObjectId, String>,
        val eventTypeAdapter: b_2<EventType, Long>,
        val createdAtAdapter: b_2<Timestamp, Long>,
        val modifiedAtAdapter: b_2<Timestamp, Long>
    )
}
