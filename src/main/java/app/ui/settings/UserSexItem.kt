/*
 * Renders the gender settings row with a fixed headline from SettingsContentLambdas.lambda5 and a
 * debounced tap that opens the sex selection.
 */
package app.ui.settings

import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.resources.LocalizedStrings
import alredor.shared.app.settings.SettingsView
import app.compose.base.debounceClick
import app.compose.base.getGenderLabel
import app.settings.Gender

@Composable
private fun UserSexLabel(userSex: Gender?) {
    // With a null gender, no supporting text is composed and only the headline shows.
    userSex?.let {
        Text(it.getGenderLabel(), maxLines = 1)
    }
}

/**
 * Takes the gender as a parameter instead of reading state. A tap calls openSexSelection.
 */
@Composable
fun UserSexItem(
    view: SettingsView,
    userSex: Gender?
) {
    ListItem(
        headlineContent = SettingsContentLambdas.lambda5,
        modifier = Modifier.debounceClick(view::openSexSelection),
        supportingContent = { UserSexLabel(userSex) }
    )
}
