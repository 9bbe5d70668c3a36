package app.checker

import alredor.shared.app.prayerchecker.PrayerCheckerView

/**
 * Passes the day count straight to onStartHaydhState on the captured view.
 */
internal class StartHaydhStateRef(
	private val receiver: PrayerCheckerView,
) : (Int) -> Unit
{
	override fun invoke(days: Int) {
		receiver.onStartHaydhState(days)
	}
}
