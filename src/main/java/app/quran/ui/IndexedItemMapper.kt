/*
 * Returns mapper applied to items[index]; an out-of-range index throws.
 */
package app.quran.ui

class IndexedItemMapper(
    private val mapper: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return mapper.invoke(items[index])
    }
}
