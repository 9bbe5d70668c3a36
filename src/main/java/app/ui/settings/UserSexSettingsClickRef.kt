package app.ui.settings

import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.resources.LocalizedStrings
import alredor.core.SexSettings
import alredor.shared.app.settings.SettingsView
import app.compose.base.debounceClickable

/**
 * Row for sex-specific settings. A tap calls onClickUserSexSettings, and the supporting text names
 * the given settings variant.
 */
@Composable
fun UserSexSettingsClickRef(view: SettingsView, settings: SexSettings) {
    ListItem(
        headlineContent = {
            Text(
                LocalizedStrings.settings.screenPrayertimes.preference.userSexSettings.explanation
            )
        },
        modifier = Modifier.debounceClickable(view::onClickUserSexSettings),
        supportingContent = { SexSettingsLabel(settings) }
    )
}
