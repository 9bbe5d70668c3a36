/*
 * Click callback that asks the component to handle a share action.
 */
package app.ixvonor

import dua.DuaComponent

internal class ShareRef(private val component: DuaComponent) : () -> Unit {
    override fun invoke() {
        component.onClickShare()
    }
}
