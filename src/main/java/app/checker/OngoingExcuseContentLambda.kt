package app.checker

import androidx.compose.runtime.Composer
import app.compose.base.EventListener
import alredor.database.model.ExcuseType
import alredor.shared.app.prayerchecker.ExcuseState
import r0.r_2

/**
 * Composable content that receives the EventListener. Each invoke builds a new
 * ExcuseSelectionLambda that captures the listener, onSelect and the ongoing state.
 */
internal class OngoingExcuseContentLambda(
	private val onSelect: (ExcuseType) -> Unit,
	private val ongoing: ExcuseState.Ongoing,
) : Function3<EventListener, Composer, Int, Unit>
{
	override fun invoke(cutter: EventListener, composer: Composer, changed: Int) {
		// The ints after the composer are the changed and default bitmasks of the call.
		r_2.a(
			ExcuseSelectionLambda(cutter, onSelect, ongoing),
			null, false, null, null, null, null, null, null,
			CheckerSingletons.lambda9,
			composer, 805306368, 510,
		)
	}
}
