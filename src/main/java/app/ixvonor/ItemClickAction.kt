/*
 * Binds one item to its select callback as a no-argument click handler.
 */
package app.ixvonor

import dua.DuaItem

class ItemClickAction(
    private val onSelectItem: (DuaItem) -> Unit,
    private val item: DuaItem,
) : () -> Unit {
    override fun invoke() {
        onSelectItem(item)
    }
}
