/*
 * Function object that passes a chosen category on to the component's onSelectCategory.
 */
package app.ixvonor

import dua.DuaCategory
import dua.DuaComponent

private class SelectCategoryRef(private val component: DuaComponent) : (DuaCategory) -> Unit {
    override fun invoke(p1: DuaCategory) {
        component.onSelectCategory(p1)
    }
}
