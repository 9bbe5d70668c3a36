/*
 * Renders the settings list as a LazyColumn whose content is a SettingsListBuilder built from the
 * same view and state. Every item composable therefore shares that view and state.
 */
package app.ui.settings

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import alredor.shared.app.settings.SettingsView

class SettingsListContent(
    private val settings: SettingsView,
    private val state: State<SettingsView.Model>,
) {
    @Composable
    fun renderSettingsList() {
        LazyColumn(
            content = SettingsListBuilder(
                settings = settings,
                state = state,
            ),
        )
    }
}
