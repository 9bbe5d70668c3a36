/*
 * Maps a list index to mapper(items[index]); an index outside the list throws
 * IndexOutOfBoundsException.
 */
package app.ui

import app.db.AppContact

internal class IndexedItemMapper(
    private val mapper: (AppContact) -> Any?,
    private val items: List<AppContact>,
) : (Int) -> Any? {
    fun mapItem(p1: Int): Any? = mapper(items[p1])

    override fun invoke(p1: Int): Any? = mapItem(p1)
}
