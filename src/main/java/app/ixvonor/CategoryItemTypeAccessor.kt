/*
 * Maps a list index to a content type by applying typeFunction; the result may be null.
 */
package app.ixvonor

import dua.DuaCategory

class CategoryItemTypeAccessor(
    val typeFunction: (DuaCategory) -> Any?,
    val list: List<DuaCategory>,
) {
    fun itemAt(index: Int): Any? = typeFunction(list[index])
}
