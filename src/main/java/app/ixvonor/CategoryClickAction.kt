/*
 * Wraps one category and its select callback as a no-argument click handler.
 */
package app.ixvonor

import dua.DuaCategory

class CategoryClickAction(
    val onSelectCategory: (DuaCategory) -> Unit,
    val category: DuaCategory,
) : () -> Unit {
    override fun invoke() {
        onSelectCategory(category)
    }
}
