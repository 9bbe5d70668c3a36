/*
 * Feed entry for a ScheduledEntry, identified by the entry's title as read at construction.
 */
package app.event

import feed.ScheduledEntry

data class FeedItem(
    val item: ScheduledEntry,

    ): FeedListItem {
    private val reminderId = item.title
    override val id: String
        get() = reminderId
}
