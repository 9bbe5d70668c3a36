package app.ui.settings

import alredor.shared.app.settings.SettingsView

/**
 * Click handler as a class; each invoke forwards to onClickDhikrSettings.
 */
internal class DhikrSettingsClick(private val receiver: SettingsView) : () -> Unit {
  override fun invoke() {
    receiver.onClickDhikrSettings()
  }
}
