package app.ui.settings

import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.resources.LocalizedStrings
import alredor.shared.app.settings.SettingsView
import app.compose.base.debounceClickable
import app.compose.base.getGenderLabel
import app.settings.Gender

/**
 * A null gender leaves the supporting slot empty instead of showing a placeholder.
 */
@Composable
private fun UserSexLabel(userSex: Gender?) {
    userSex?.let {
        Text(it.getGenderLabel(), maxLines = 1)
    }
}

/**
 * Takes the gender as a parameter instead of reading state. A tap calls onClickUserSex.
 */
@Composable
fun UserSexItem(
    view: SettingsView,
    userSex: Gender?
) {
    ListItem(
        headlineContent = {
            Text(
                LocalizedStrings.settings.screenPrayertimes.preference.userSex.explanation
            )
        },
        modifier = Modifier.debounceClickable(view::onClickUserSex),
        supportingContent = { UserSexLabel(userSex) }
    )
}
