/*
 * Turns a list index into a content type by applying typeOf to the item at that index. With
 * NullKeyMapper, every index gives null.
 */
package app.dashboard

class ItemTypeMapper<T>(
    private val typeOf: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    fun itemTypeAt(index: Int): Any? {
        val item = items[index]
        return typeOf(item)
    }

    override fun invoke(index: Int): Any? {
        return itemTypeAt(index)
    }
}
