/*
 * Feed entry for a FeedUserPostData, identified by the post's title as read at construction.
 */
package app.event

import feed.FeedUserPostData

data class UserPostItem(
    val item: FeedUserPostData,
    ): FeedListItem {
    private val reminderId = item.title
    override val id: String
        get() = reminderId
}
