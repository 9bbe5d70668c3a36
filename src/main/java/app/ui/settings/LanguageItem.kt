/*
 * Renders the language settings row with a fixed headline from SettingsContentLambdas.lambda4, a
 * debounced tap routed to the view, and supporting text built from the current model's user
 * language.
 */
package app.ui.settings

import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.resources.LocalizedStrings
import alredor.shared.app.settings.SettingsView
import app.compose.base.debounceClick
import app.compose.base.getString
import androidx.compose.runtime.State

@Composable
private fun LanguageLabel(state: State<SettingsView.Model>) {
    // The safe-call chain gives null when settings or user is missing, and then no supporting text
    // is composed at all.
    val language =
        state.value.settings?.user?.language
    if (language != null) {
        Text(
                LocalizedStrings.getDescriptionResource(language).getString(),
                maxLines = 1
        )
    }
}

/**
 * Language row. A tap calls showError, and the supporting text describes the
 * selected language.
 */
@Composable
fun LanguageItem(
    view: SettingsView,
    state: State<SettingsView.Model>
) {
    ListItem(
        headlineContent = SettingsContentLambdas.lambda4,
        modifier = Modifier.debounceClick(view::showError),
        supportingContent = { LanguageLabel(state) }
    )
}
