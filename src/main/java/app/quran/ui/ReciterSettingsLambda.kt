/*
 * Draws the back button, whose NavigateBackRef handler is remembered and is rebuilt only when
 * quran changes.
 */
package app.quran.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.backpress.NavBackButton
import alredor.shared.app.quran.QuranView2

class ReciterSettingsLambda(private val quran: QuranView2) {
    @Composable
    fun renderReciterSettings() {
        NavBackButton(onClick = remember(quran) { NavigateBackRef(quran) })
    }
}
