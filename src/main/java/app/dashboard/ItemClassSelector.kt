/*
 * Maps a list index to the runtime Java class of the item at that index; an out-of-range index
 * throws.
 */
package app.dashboard

import ads.compose.FeedItem

class ItemClassSelector(private val items: List<FeedItem>) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return getItemClass(index)
    }

    fun getItemClass(index: Int): Any {
        return items[index].javaClass
    }
}
