package app.checker

import alredor.shared.app.prayerchecker.ExcuseSetupState
import alredor.shared.app.prayerchecker.PrayerCheckerView

/**
 * Passes the setup state, which carries the day count, straight to startHaydhState on the captured view.
 */
internal class StartHaydhStateRef(
	private val receiver: PrayerCheckerView,
) : (ExcuseSetupState.ExcuseStartHaydh) -> Unit
{
	override fun invoke(state: ExcuseSetupState.ExcuseStartHaydh) {
		receiver.startHaydhState(state)
	}
}
