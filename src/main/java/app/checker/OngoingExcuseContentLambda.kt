package app.checker

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import app.compose.base.EventListener
import alredor.shared.app.prayerchecker.ExcuseState

/**
 * Composable content that receives the EventListener. Each call builds a new
 * ExcuseSelectionLambda that captures the listener, onSelect and the ongoing state.
 */
internal class OngoingExcuseContentLambda(
	private val onSelect: (Long) -> Unit,
	private val ongoing: ExcuseState.Ongoing,
)
{
	@Composable
	fun content(cutter: EventListener) {
		TextButton(
			onClick = ExcuseSelectionLambda(cutter, onSelect, ongoing),
			content = CheckerSingletons.lambda9,
		)
	}
}
