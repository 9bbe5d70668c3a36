/*
 * Maps a list index to a content type by applying typeFunction; null is allowed.
 */
package app.ixvonor

import dua.DuaItem

class ItemTypeAccessor(
    val typeFunction: (DuaItem) -> Any?,
    val list: List<DuaItem>,
) {
    fun itemAt(index: Int): Any? = typeFunction(list[index])
}
