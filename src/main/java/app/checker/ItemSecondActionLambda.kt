/*
 * Right-arrow action: each call runs d.hideLoading on the view.
 */
package app.checker

import alredor.shared.app.prayerchecker.PrayerCheckerView

internal class ItemSecondActionLambda(private val d: PrayerCheckerView) : () -> Unit {
	override fun invoke() {
		d.hideLoading()
	}
}
