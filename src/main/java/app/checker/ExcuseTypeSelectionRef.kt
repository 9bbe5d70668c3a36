package app.checker

import alredor.database.model.ExcuseType
import alredor.shared.app.prayerchecker.PrayerCheckerView

/**
 * Forwards the chosen type unchanged to onSelectExcuseType on the captured view.
 */
internal class ExcuseTypeSelectionRef(
	private val receiver: PrayerCheckerView,
) : (ExcuseType) -> Unit
{
	override fun invoke(type: ExcuseType) {
		receiver.onSelectExcuseType(type)
	}
}
