/*
 * Adapts selectExcuseDays on the captured view into an (Int) -> Unit callback.
 */
package app.checker

import alredor.shared.app.prayerchecker.PrayerCheckerView

internal class ExcuseDaysSelectionRef(
	private val receiver: PrayerCheckerView,
) : (Int) -> Unit
{
	override fun invoke(days: Int) {
		receiver.selectExcuseDays(days)
	}
}
