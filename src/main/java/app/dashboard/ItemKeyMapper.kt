/*
 * Turns a list index into a key by applying keyOf to the item at that index. An index outside
 * items throws IndexOutOfBoundsException.
 */
package app.dashboard

class ItemKeyMapper<T, K>(
    private val keyOf: (T) -> K,
    private val items: List<T>,
) : (Int) -> K {
    fun itemKeyAt(index: Int): K {
        val item = items[index]
        return keyOf(item)
    }

    override fun invoke(index: Int): K {
        return itemKeyAt(index)
    }
}
