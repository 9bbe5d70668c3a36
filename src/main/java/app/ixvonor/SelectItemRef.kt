/*
 * Function object that passes a chosen item on to the component's onSelectItem.
 */
package app.ixvonor

import dua.DuaComponent
import dua.DuaItem

private class SelectItemRef(private val component: DuaComponent) : (DuaItem) -> Unit {
    override fun invoke(p1: DuaItem) {
        component.onSelectItem(p1)
    }
}
