package app.checker

import alredor.shared.app.prayerchecker.PrayerCheckerView

/**
 * Behaves the same as CancelExcuseStateRef by calling cancelExcuseState.
 */
internal class CancelExcuseStateRef2(
	private val receiver: PrayerCheckerView,
) : () -> Unit
{
	override fun invoke() {
		receiver.cancelExcuseState()
	}
}
