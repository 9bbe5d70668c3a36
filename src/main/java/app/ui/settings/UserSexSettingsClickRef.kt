package app.ui.settings

import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.resources.LocalizedStrings
import alredor.core.SexSettings
import alredor.shared.app.settings.SettingsView
import app.compose.base.debounceClick
import app.compose.base.getString

/**
 * Row for sex-specific settings. A tap calls openSexSelection, and the supporting text names
 * the given settings variant.
 */
@Composable
fun UserSexSettingsClickRef(view: SettingsView, settings: SexSettings) {
    ListItem(
        headlineContent = {
            Text(
                getString(LocalizedStrings.instance.selectSexDescription)
            )
        },
        modifier = Modifier.debounceClick(view::openSexSelection),
        supportingContent = { SexSettingsLabel(settings) }
    )
}
