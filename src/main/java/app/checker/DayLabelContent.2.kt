package app.checker

import androidx.compose.runtime.Composer
import r0.e5_2

/**
 * Label for one day option, showing the day as plain decimal digits.
 */
internal class DayLabelContent(
	private val day: Int,
) : Function2<Composer, Int, Unit>
{
	override fun invoke(composer: Composer, changed: Int) {
		// The ints after the composer are the changed and default bitmasks of the call.
		e5_2.b(
			day.toString(), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
			composer, 0, 0, 131070,
		)
	}
}
