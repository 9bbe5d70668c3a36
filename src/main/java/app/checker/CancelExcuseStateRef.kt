/*
 * Function object that calls cancelExcuseState on the captured PrayerCheckerView whenever it is
 * invoked.
 */
package app.checker

import alredor.shared.app.prayerchecker.PrayerCheckerView

internal class CancelExcuseStateRef(
	private val receiver: PrayerCheckerView,
) : () -> Unit
{
	override fun invoke() {
		receiver.cancelExcuseState()
	}
}
