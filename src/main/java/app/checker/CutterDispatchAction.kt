/*
 * Adapts an action into a no-argument function that hands it to the listener's onEvent.
 */
package app.checker

import app.compose.base.EventListener

internal class CutterDispatchAction(
    private val cutter: EventListener,
    private val action: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        cutter.onEvent(action)
    }
}
