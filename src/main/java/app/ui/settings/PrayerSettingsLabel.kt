/*
 * Shows the chosen place and method on one row, split by a localized separator string, once
 * settings is loaded.
 */
package app.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp
import app.compose.base.getString
import app.compose.base.localized
import app.resources.LocalizedStrings
import alredor.shared.app.settings.SettingsView

internal class PrayerSettingsLabel(private val state: State<SettingsView.Model>) {
  @Composable
  fun renderLabel() {
    val settingsData = state.value.settings
    // Nothing is drawn while settings is null, so the supporting line stays empty until
    // settings load.
    if (settingsData != null) {
      // Items sit 4 dp apart.
      Row(
        horizontalArrangement = Arrangement.spacedBy(4.dp)
      ) {
        // The place and method texts are each capped at one line; the separator between them has
        // no cap.
        Text(settingsData.place.displayName, maxLines = 1)
        Text(getString(LocalizedStrings.instance.separator))
        // The method's name goes through localized() instead of being shown as is.
        Text(settingsData.method.name.localized(), maxLines = 1)
      }
    }
  }
}
