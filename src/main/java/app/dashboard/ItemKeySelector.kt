/*
 * Stateless singleton that returns the item's own key, ignoring the index it is given.
 */
package app.dashboard

import ads.compose.FeedItem

internal object ItemKeySelector : (Int, FeedItem) -> Any {
    override fun invoke(index: Int, item: FeedItem): Any {
        return getItemKey(index, item)
    }

    fun getItemKey(index: Int, item: FeedItem): Any {
        return item.key
    }
}
