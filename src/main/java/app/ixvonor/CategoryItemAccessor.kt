/*
 * Maps a list index to a key by applying keyFunction to the element at that index.
 */
package app.ixvonor

import dua.DuaCategory

class CategoryItemAccessor(
    val keyFunction: (DuaCategory) -> Any,
    val list: List<DuaCategory>,
) {
    fun itemAt(index: Int): Any = keyFunction(list[index])
}
