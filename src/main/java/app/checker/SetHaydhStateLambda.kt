/*
 * Action that calls d with CycleType.Haydh each time it runs.
 */
package app.checker

import feed.CycleType

internal class SetHaydhStateLambda(private val d: (CycleType) -> Unit) : () -> Unit {
	override fun invoke() {
		val type = CycleType.Haydh
		d(type)
	}
}
