/*
 * Invoking it hands the listener a SelectCurrentCallback, so options.days is read only when that
 * callback runs, not here.
 */
package app.checker

import app.compose.base.EventListener
import alredor.shared.app.prayerchecker.ExcuseSetupState.ExcuseStartHaydh

internal class SelectCurrentAction(
	private val listener: EventListener,
	private val onSelect: (Int) -> Unit,
	private val options: ExcuseStartHaydh,
) : () -> Unit
{
	override fun invoke() {
		listener.onEvent(SelectCurrentCallback(onSelect, options))
	}
}
