/*
 * Wraps an action so that calling this object hands the action to the listener's onEvent.
 */
package app.ui.settings

import app.compose.base.EventListener

class DeferredActionInvokerC(
    private val listener: EventListener,
    private val action: () -> Unit,
) : () -> Unit {
    override fun invoke() = listener.onEvent(eventToInvoke = action)
}
