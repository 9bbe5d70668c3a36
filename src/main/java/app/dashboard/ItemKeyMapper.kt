package app.dashboard

/**
 * An index outside the list's range throws IndexOutOfBoundsException.
 */
class ItemKeyMapper<T>(
    private val keyOf: (T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    fun itemKeyAt(index: Int): Any {
        val item = items[index]
        return keyOf(item)
    }

    override fun invoke(index: Int): Any {
        return itemKeyAt(index)
    }
}
