/*
 * Draws one FilterChip per entry of availableDays, and only the chip whose day equals days is
 * selected.
 */
package app.checker

import androidx.compose.material3.FilterChip
import androidx.compose.runtime.Composable
import app.compose.base.EventListener
import alredor.shared.app.prayerchecker.ExcuseSetupState.ExcuseStartHaydh

internal class DayOptionsContent(
	private val options: ExcuseStartHaydh,
	private val listener: EventListener,
	private val onSelect: (Int) -> Unit,
)
{
	@Composable
	fun content() {
		for (day in options.availableDays) {
			// A click goes to the listener as a SelectDayAction, and onSelect gets the chip's day
			// through SelectDayCallback.
			FilterChip(
				options.days == day,
				SelectDayAction(listener, onSelect, day),
				{ DayLabelContent(day) },
			)
		}
	}
}
