/*
 * Action that hands listener d an ExcuseSelectedLambda, which calls e with f's id when invoked.
 */
package app.checker

import app.compose.base.EventListener
import alredor.shared.app.prayerchecker.ExcuseState

internal class ExcuseSelectionLambda(
	private val d: EventListener,
	private val e: (Long) -> Unit,
	private val f: ExcuseState.Ongoing
) :
	() -> Unit {
	override fun invoke() {
		d.onEvent(ExcuseSelectedLambda(e, f))
	}
}
