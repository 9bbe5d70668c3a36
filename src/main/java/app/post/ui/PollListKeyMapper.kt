package app.post.ui

/**
 * Turns a per-item key function into a per-index one over a fixed item list.
 */
class PollListKeyMapper<T>(private val keyOf: (T) -> Any?, private val items: List<T>) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        return mapIndexToKey(i)
    }

    /**
     * Throws if i is outside the bounds of items.
     */
    fun mapIndexToKey(i: Int): Any? {
        return keyOf(items[i])
    }
}
