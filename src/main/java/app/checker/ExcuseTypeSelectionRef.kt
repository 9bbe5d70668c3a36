package app.checker

import feed.CycleType as ExcuseType
import alredor.shared.app.prayerchecker.PrayerCheckerView

/**
 * Forwards the chosen type unchanged to selectExcuseType on the captured view.
 */
internal class ExcuseTypeSelectionRef(
	private val receiver: PrayerCheckerView,
) : (ExcuseType) -> Unit
{
	override fun invoke(type: ExcuseType) {
		receiver.selectExcuseType(type)
	}
}
