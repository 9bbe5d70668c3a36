package app.greeting.ui

// Maps an item index to the value produced for the item at that index.
internal class ItemKeyAdapterLambda(private val mapper: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? { override fun invoke(index: Int): Any? = mapper(items[index]) }
