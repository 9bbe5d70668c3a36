/*
 * Same flow as ActionDispatcher, but the action reaches the listener's onEvent inside an
 * ActionCallback3.
 */
package app.checker

import app.compose.base.EventListener

internal class ActionDispatcher3(
	private val listener: EventListener,
	private val action: () -> Unit,
) : () -> Unit
{
	override fun invoke() {
		listener.onEvent(ActionCallback3(action))
	}
}
