/*
 * Exposes the model's current sheet selection as a no-argument function, reading the state afresh
 * on each call.
 */
package app.ui.settings

import alredor.shared.app.settings.SettingsSelection
import androidx.compose.runtime.State
import alredor.shared.app.settings.SettingsView

class SettingsStateGetter(private val holder: State<SettingsView.Model>) :
    () -> SettingsSelection {
    override fun invoke(): SettingsSelection {
        return holder.value.options
    }
}
