/*
 * Turns a per-item content-type function into a per-index one over a fixed item list; an index
 * outside items throws.
 */
package app.post.ui

class PollListTypeMapper<T>(private val typeOf: (T) -> Any?, private val items: List<T>) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        return mapIndexToType(i)
    }

    fun mapIndexToType(i: Int): Any? {
        return typeOf(items[i])
    }
}
