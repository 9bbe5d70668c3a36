/*
 * Action that passes the id of ongoing excuse e to callback d.
 */
package app.checker

import alredor.shared.app.prayerchecker.ExcuseState

internal class ExcuseSelectedLambda(private val d: (Long) -> Unit, private val e: ExcuseState.Ongoing) :
	() -> Unit {
	override fun invoke() {
		d(e.id)
	}
}
