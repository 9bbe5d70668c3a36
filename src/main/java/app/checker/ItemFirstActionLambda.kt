/*
 * Left-arrow action: each call runs d.showCalendar on the view.
 */
package app.checker

import alredor.shared.app.prayerchecker.PrayerCheckerView

internal class ItemFirstActionLambda(private val d: PrayerCheckerView) : () -> Unit {
	override fun invoke() {
		d.showCalendar()
	}
}
