/*
 * Applies the selector to the list element at the given index.
 */
package billing

class IndexedItemLambda(
    private val selector: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? = selector.invoke(items[p1])
}
