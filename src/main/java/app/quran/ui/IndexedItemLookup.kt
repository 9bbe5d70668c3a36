package app.quran.ui

import kotlin.jvm.internal.Lambda

class IndexedItemLookup(private val items: Array<Any?>) : Lambda<Any?>(1), Function1<Int, Any?> {

    // Reads the item at the index; no value is derived from it.
    override fun invoke(p1: Int): Any? {
        // This always returns null, yet an index outside items still throws
        // ArrayIndexOutOfBoundsException here.
        val item = items[p1]
        return null
    }
}
