package app.checker

// Applies the selector to the list item at the given index.
class ListItemAccessor(private val d: (Any?) -> Any?, private val e: List<Any?>) : (Int) -> Any? {
	fun itemAt(p1: Int): Any? {
		// An index outside e throws IndexOutOfBoundsException, because there is no bounds check.
		val item = e[p1]
		return d(item)
	}

	override fun invoke(p1: Int): Any? = itemAt(p1)
}
