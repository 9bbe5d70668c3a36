/*
 * A click callback that passes the wrapped action to handler.handleClick instead of running it, so
 * whether and when it runs is up to the handler.
 */
package app.dashboard

import app.compose.base.DoubleClickState

internal class ScopeLaunchAction(
    private val handler: DoubleClickState,
    private val action: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        handler.handleClick(action)
    }
}
