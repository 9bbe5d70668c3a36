/*
 * Renders one text line with the dhikr count, read from the settings model in a Compose State, so
 * the text recomposes when that state changes.
 */
package app.ui.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.compose.base.getString
import app.compose.base.getStringWithArgs
import app.resources.LocalizedStrings
import alredor.shared.app.settings.SettingsView

internal class DhikrSettingsLabel(private val state: State<SettingsView.Model>) {
  @Composable
  fun renderLabel() {
    val settingsData = state.value.settings
    // No text until settings is loaded.
    if(settingsData != null) {
      // The localized label and the count, turned into a string, are both filled into the
      // dhikrCountFormat pattern.
      Text(
        getStringWithArgs(
          LocalizedStrings.instance.dhikrCountFormat,
          getString(LocalizedStrings.instance.dhikrLabel),
          settingsData.dhikrCount.toString()
        )
      )
    }
  }
}
