/*
 * Turns a list index into whatever keyFunction returns for the element at that index; an index
 * outside the list throws.
 */
package app.quran.ui

class ListItemKeyAdapter(
    private val keyFunction: (Any) -> Any?,
    private val list: List<Any>
) : (Int) -> Any? {
    fun itemKey(i: Int): Any? = keyFunction(list[i])
    override fun invoke(index: Int): Any? = itemKey(index)
}
