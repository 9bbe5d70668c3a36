/*
 * Switch callback that ignores the new checked value and calls d.showRow with e.
 */
package app.checker

import calendar.StatusForPrayer
import alredor.shared.app.prayerchecker.PrayerCheckerView

internal class ExcuseCheckedLambda(private val d: PrayerCheckerView, private val e: StatusForPrayer) : (Boolean) -> Unit {
	override fun invoke(p1: Boolean) {
		d.showRow(e)
	}
}
