/*
 * Builds the list row for prayer settings: a fixed localized title, a supporting line drawn by
 * PrayerSettingsLabel, and a debounced click that calls openPrayerSettings on the SettingsView.
 */
package app.ui.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.compose.base.debounceClick
import app.compose.base.getString
import app.resources.LocalizedStrings
import alredor.shared.app.settings.SettingsView

internal class PrayerSettingsItem(
  private val settingsView: SettingsView,
  private val state: State<SettingsView.Model>,
) {
  @Composable
  fun LazyItemScope.renderItem() {
    // Keyed on settingsView, so the same handler object is kept across recompositions and replaced
    // only when a different view is passed in.
    val onClick = remember(settingsView) { PrayerSettingsClick(settingsView) }
    ListItem(
      headlineContent = {
        Text(getString(LocalizedStrings.instance.prayerSettingsTitle))
      },
      modifier = Modifier.debounceClick(onClick),
      supportingContent = { PrayerSettingsLabel(state).renderLabel() },
    )
  }
}
