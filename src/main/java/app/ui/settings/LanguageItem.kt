package app.ui.settings

import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.resources.LocalizedStrings
import alredor.shared.app.settings.SettingsView
import app.compose.base.debounceClickable
import app.compose.base.getString
import t0.p3_2

/**
 * Settings, user and language must all be non-null. Otherwise no text is drawn and the row shows
 * only its headline.
 */
@Composable
private fun LanguageLabel(state: p3_2<SettingsSheetOption>) {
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
 * Language row. A tap calls onClickLanguageSettings, and the supporting text describes the
 * selected language.
 */
@Composable
fun LanguageItem(
    view: SettingsView,
    state: p3_2<SettingsSheetOption>
) {
    ListItem(
        headlineContent = {
            Text(
                LocalizedStrings.settings.screenLanguage.preference.languageExplanation
            )
        },
        modifier = Modifier.debounceClickable(view::onClickLanguageSettings),
        supportingContent = { LanguageLabel(state) }
    )
}
