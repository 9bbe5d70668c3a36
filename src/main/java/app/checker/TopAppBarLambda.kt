package app.checker

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.backpress.ActionButton
import alredor.shared.app.prayerchecker.PrayerCheckerView

internal class TopAppBarLambda(private val d: PrayerCheckerView, private val e: State<PrayerCheckerView.Model>) {
	@Composable
	fun topAppBar(scope: RowScope) {
		// Reading e.value during composition re-runs this block when the model changes, so the
		// close button follows menuAvailable. The scope is not used.
		if (e.value.menuAvailable) {
			ActionButton(
				icon = Icons.Filled.Close,
				onClick = SwitchToCalendarReference(d)
			)
		}
	}
}
