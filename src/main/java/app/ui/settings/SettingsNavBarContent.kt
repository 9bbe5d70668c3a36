/*
 * Supplies the back button for the settings nav bar, wired to the view's navigateBack.
 */
package app.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import alredor.shared.app.settings.SettingsView
import app.backpress.NavBackButton

class SettingsNavBarContent(private val view: SettingsView) {
    @Composable
    fun content() {
        // Keyed on view, so the same function reference is kept across recompositions until the
        // view changes.
        val onClick = remember(view) {
            view::navigateBack
        }
        NavBackButton(onClick = onClick)
    }
}
