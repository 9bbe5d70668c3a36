package app.quran.ui

// Maps a list index to the value computed by keyOf for the item at that index.
internal class ItemKeyLookup(
    private val keyOf: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * index must lie in 0 until items.size, else IndexOutOfBoundsException.
     */
    override operator fun invoke(index: Int): Any? = keyOf(items[index])
}
