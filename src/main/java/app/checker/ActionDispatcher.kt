/*
 * Invoking it passes the listener an ActionCallback wrapping the action, and never calls the
 * action here.
 */
package app.checker

import app.compose.base.EventListener

internal class ActionDispatcher(
	private val listener: EventListener,
	private val action: () -> Unit,
) : () -> Unit
{
	override fun invoke() {
		listener.onEvent(ActionCallback(action))
	}
}
