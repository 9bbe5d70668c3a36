/*
 * Reports the current day count by passing options.days, read at invoke time, to onSelect.
 */
package app.checker

import alredor.shared.app.prayerchecker.ExcuseSetupState.ExcuseStartHaydh

internal class SelectCurrentCallback(
	private val onSelect: (Int) -> Unit,
	private val options: ExcuseStartHaydh,
) : () -> Unit
{
	override fun invoke() {
		onSelect(options.days)
	}
}
