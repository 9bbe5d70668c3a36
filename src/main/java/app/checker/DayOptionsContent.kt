package app.checker

import androidx.compose.runtime.Composer
import b1.c_2
import app.compose.base.EventListener
import alredor.shared.app.prayerchecker.ExcuseSetupState.ExcuseStartHaydh
import r0.g0_2

internal class DayOptionsContent(
	private val options: ExcuseStartHaydh,
	private val listener: EventListener,
	private val onSelect: (Int) -> Unit,
) : Function2<Composer, Int, Unit>
{
	override fun invoke(composer: Composer, changed: Int) {
		// Emits one option per availableDays entry, in list order. Only the entry equal to
		// options.days gets true. If days is absent, none does, and an empty list emits nothing.
		for (day in options.availableDays) {
			// The ints after the composer are the changed and default bitmasks of the call.
			g0_2.d(
				options.days == day,
				SelectDayAction(listener, onSelect, day),
				c_2.b(composer, -1619289194, true, DayLabelContent(day)),
				null, false, null, null, null, null, null, null, null,
				composer, 384, 0, 4088,
			)
		}
	}
}
