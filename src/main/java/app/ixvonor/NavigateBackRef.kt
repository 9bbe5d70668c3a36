/*
 * Function object that forwards a no-argument call to the component's onNavigateBack.
 */
package app.ixvonor

import dua.DuaComponent

private class NavigateBackRef(private val component: DuaComponent) : () -> Unit {
    override fun invoke() {
        component.onNavigateBack()
    }
}
