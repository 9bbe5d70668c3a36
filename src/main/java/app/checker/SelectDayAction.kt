/*
 * Invoking it gives the listener a SelectDayCallback that carries onSelect and this chip's fixed
 * day.
 */
package app.checker

import app.compose.base.EventListener

internal class SelectDayAction(
	private val listener: EventListener,
	private val onSelect: (Int) -> Unit,
	private val day: Int,
) : () -> Unit
{
	override fun invoke() {
		listener.onEvent(SelectDayCallback(onSelect, day))
	}
}
