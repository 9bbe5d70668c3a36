package app.ui.settings

import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.resources.LocalizedStrings
import alredor.shared.app.settings.SettingsView
import app.compose.base.debounceClick
import androidx.compose.runtime.State

/**
 * Draws nothing until both settings and its theme are present.
 */
@Composable
private fun ThemesLabel(state: State<SettingsView.Model>) {
    state.value.settings?.appTheme?.let { Text(LocalizedStrings.themeName(it), maxLines = 1) }
}

@Composable
fun ThemesItem(
    view: SettingsView,
    state: State<SettingsView.Model>
) {
    // The headline is fixed, the supporting text shows the current theme name, and a tap calls
    // showLoading.
    ListItem(
        headlineContent = SettingsContentLambdas.lambda3,
        modifier = Modifier.debounceClick(view::showLoading),
        supportingContent = { ThemesLabel(state) }
    )
}
