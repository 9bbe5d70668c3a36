/*
 * Maps a list index to a key by applying keyOf to the item at that index.
 */
package app.quran.ui

internal class ItemKeyMapper(
    private val keyOf: (Any) -> Any?,
    private val items: List<Any>
) {
    fun keyAt(index: Int): Any? = keyOf(items[index])
}
