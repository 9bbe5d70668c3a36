package app.ui

/** Maps a list index to the result of [lookup] for the item at that index. */
class IndexedItemLookup(
    private val lookup: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(p: Int) = getItem(p)

    /**
     * An index outside items throws; lookup receives the item, not the index.
     */
    fun getItem(index: Int): Any? = lookup(items[index])
}
