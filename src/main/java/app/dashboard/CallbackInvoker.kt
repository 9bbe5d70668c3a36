/*
 * Wraps onClick as a no-argument function that hands each call to doubleClickState.handleClick
 * instead of running it directly.
 */
package app.dashboard

import app.compose.base.DoubleClickState

internal class CallbackInvoker(
    private val doubleClickState: DoubleClickState,
    private val onClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        doubleClickState.handleClick(onClick)
    }
}
