/*
 * Composable content that shows a back button whose click calls d.intentBack through
 * NavigateBackReference.
 */
package app.checker

import androidx.compose.runtime.Composable
import app.backpress.NavBackButton
import alredor.shared.app.prayerchecker.PrayerCheckerView

internal class CheckerContentLambda(private val d: PrayerCheckerView) {
	@Composable
	fun content() {
		NavBackButton(onClick = NavigateBackReference(d))
	}
}
