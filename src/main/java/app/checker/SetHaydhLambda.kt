/*
 * Action that gives listener d an event that calls e with CycleType.Haydh.
 */
package app.checker

import app.compose.base.EventListener
import feed.CycleType

internal class SetHaydhLambda(private val d: EventListener, private val e: (CycleType) -> Unit) : () -> Unit {
	override fun invoke() {
		d.onEvent(SetHaydhStateLambda(e))
	}
}
