/*
 * Maps a list index to a key by applying keyFunction to the item at that index.
 */
package app.ixvonor

import dua.DuaItem

class ItemKeyAccessor(
    val keyFunction: (DuaItem) -> Any,
    val list: List<DuaItem>,
) {
    fun itemAt(index: Int): Any = keyFunction(list[index])
}
