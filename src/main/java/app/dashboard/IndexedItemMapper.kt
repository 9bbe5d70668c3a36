/*
 * Looks up the item at an index and returns transform's result for that index and item; an
 * out-of-range index throws.
 */
package app.dashboard

import ads.compose.FeedItem

class IndexedItemMapper(
    private val transform: (Int, FeedItem) -> Any,
    private val items: List<FeedItem>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return mapItem(index)
    }

    fun mapItem(index: Int): Any {
        return transform(index, items[index])
    }
}
