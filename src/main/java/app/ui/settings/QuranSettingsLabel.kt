/*
 * Shows the chosen Quran reciter and book names side by side, split by a localized separator,
 * reading both from the settings in the State.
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

internal class QuranSettingsLabel(private val state: State<SettingsView.Model>) {
  @Composable
  fun renderLabel() {
    Row(
      horizontalArrangement = Arrangement.spacedBy(4.dp)
    ) {
      // Each part is skipped on its own when settings or that field is null.
      val quranReciter = state.value.settings?.quranReciter
      quranReciter?.let {
        // The name goes through localized() and is capped at one line.
        Text(it.name.localized(), maxLines = 1)
      }
      // The separator is drawn in every case, so when settings is null the row holds only the
      // separator.
      Text(getString(LocalizedStrings.instance.separator))
      val quranBook = state.value.settings?.quranBook
      quranBook?.let {
        Text(it.name.localized(), maxLines = 1)
      }
    }
  }
}
