/*
 * Wraps view.removeLocation, with the stored theme, as a no-argument function.
 */
package app.ui.settings

import alredor.shared.app.settings.SettingsView
import app.settings.Theme

class SettingsAction(
    private val view: SettingsView,
    private val theme: Theme
) : () -> Unit {
    override fun invoke() {
        view.removeLocation(theme)
    }
}
