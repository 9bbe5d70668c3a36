package app.ui.settings

import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.resources.LocalizedStrings
import alredor.shared.app.settings.SettingsView
import app.compose.base.debounceClickable
import t0.p3_2

/**
 * Draws nothing until both settings and its theme are present.
 */
@Composable
private fun ThemesLabel(state: p3_2<SettingsSheetOption>) {
    state.value.settings?.theme?.let { Text(LocalizedStrings.themeName(it), maxLines = 1) }
}

@Composable
fun ThemesItem(
    view: SettingsView,
    state: p3_2<SettingsSheetOption>
) {
    // The headline is fixed, the supporting text shows the current theme name, and a tap calls
    // onClickAppThemes.
    ListItem(
        headlineContent = {
            Text(
                LocalizedStrings.settings.screenColors.preference.themes
            )
        },
        modifier = Modifier.debounceClickable(view::onClickAppThemes),
        supportingContent = { ThemesLabel(state) }
    )
}
