/*
 * Click callback that asks the component to switch into search mode.
 */
package app.ixvonor

import dua.DuaComponent

internal class SearchModeRef(private val component: DuaComponent) : () -> Unit {
    override fun invoke() {
        component.onSwitchToSearchMode()
    }
}
