/*
 * Builds the list row for the sex setting: SexSettingsLabel as headline, SexSettingsStatus as
 * supporting line, and a debounced click that opens the sex selection.
 */
package app.ui.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ListItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.compose.base.debounceClick
import alredor.core.SexSettings
import alredor.shared.app.settings.SettingsView

internal class SexSettingsItem(
  private val settingsView: SettingsView,
  private val settings: SexSettings,
  private val state: State<SettingsView.Model>,
) {

  @Composable
  fun LazyItemScope.renderItem() {
    // The bound reference settingsView::openSexSelection is remembered per settingsView, so the
    // same function object is reused until the view changes.
    val onClick = remember(settingsView) { settingsView::openSexSelection }
    ListItem(
      headlineContent = { SexSettingsLabel(settings) },
      modifier = Modifier.debounceClick(onClick),
      supportingContent = { SexSettingsStatus(settings, state).renderStatus() },
    )
  }
}
