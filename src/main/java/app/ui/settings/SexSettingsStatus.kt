/*
 * Picks the supporting text from the SexSettings subtype it is given: a not-selected message, a
 * row of Juma and silent-mode flags, or a haydh-state flag. Each flag is a ✔ or ✗ put directly in
 * front of its localized label. Only the silent-mode flag also depends on the loaded settings in
 * the State.
 */
package app.ui.settings

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.base.getString
import app.resources.LocalizedStrings
import alredor.core.SexSettings
import alredor.core.SilentMode
import alredor.shared.app.settings.SettingsView

internal class SexSettingsStatus(
  private val settings: SexSettings,
  private val state: State<SettingsView.Model>,
) {

  @Composable
  fun renderStatus() {
    when (settings) {
      is SexSettings.None -> {
        Text(getString(LocalizedStrings.instance.sexNotSelected), maxLines = 1)
      }
      is SexSettings.MaleSettings -> {
        // The male row scrolls horizontally, so its contents can be wider than the space given to
        // the row.
        Row(
          modifier = Modifier.horizontalScroll(rememberScrollState()),
          horizontalArrangement = Arrangement.spacedBy(4.dp)
        ) {
          // For example, notifyJuma true gives ✔ followed by the jumaNotification text, with no
          // space between them.
          Text(
            (if (settings.notifyJuma) "✔" else "✗") +
            getString(LocalizedStrings.instance.jumaNotification)
          )
          Text(getString(LocalizedStrings.instance.separator))
          val settingsData = state.value.settings
          // Shows ✔ only when settings data has loaded, the silent-mode permission is granted and
          // silent mode is on; a null settings shows ✗.
          Text(
            (if (settingsData != null && settingsData.silentModePermissionGranted &&
                   settings.silentMode is SilentMode.TurnedOn) "✔" else "✗") +
            getString(LocalizedStrings.instance.silentModeLabel)
          )
        }
      }
      is SexSettings.FemaleSettings -> {
        // Female settings show a single flag from useHaydhState, with no row or separator.
        Text(
          (if (settings.useHaydhState) "✔" else "✗") +
            getString(LocalizedStrings.instance.haydhStateLabel)
        )
      }
    }
  }
}
