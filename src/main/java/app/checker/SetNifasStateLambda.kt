/*
 * Action that calls d with CycleType.Nifas each time it runs.
 */
package app.checker

import feed.CycleType

internal class SetNifasStateLambda(private val d: (CycleType) -> Unit) : () -> Unit {
	override fun invoke() {
		val type = CycleType.Nifas
		d(type)
	}
}
