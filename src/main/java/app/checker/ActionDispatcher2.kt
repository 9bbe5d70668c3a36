/*
 * Invoking it sends onEvent an ActionCallback2 built around the action; this class never calls it.
 */
package app.checker

import app.compose.base.EventListener

internal class ActionDispatcher2(
	private val listener: EventListener,
	private val action: () -> Unit,
) : () -> Unit
{
	override fun invoke() {
		listener.onEvent(ActionCallback2(action))
	}
}
