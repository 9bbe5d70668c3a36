/*
 * Renders the permissions row. It pairs a click action built from DhikrSettingsClick(view) with a
 * supporting label from DhikrSettingsLabel, which receives the shared State of SettingsView.Model
 * rather than a snapshot of it.
 */
package app.ui.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ListItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.compose.base.debounceClick
import alredor.shared.app.settings.SettingsView

class SettingsPermissionsItem(
    private val view: SettingsView,
    private val state: State<SettingsView.Model>
) {

    @Composable
    fun render(scope: LazyItemScope) {
        with(scope) {
            // The click action is created once per view instance and reused across recompositions
            // until the view changes.
            val clickAction = remember(view) { DhikrSettingsClick(view) }
            ListItem(
                modifier = Modifier.debounceClick(onClick = clickAction),
                supportingContent = {
                    DhikrSettingsLabel(state).renderLabel()
                },
                headlineContent = SettingsContentLambdas.lambda8
            )
        }
    }
}
