package app.ui.settings

import alredor.shared.app.settings.SettingsView

/**
 * Click handler as a class; each invoke forwards to openDhikrSettings.
 */
internal class DhikrSettingsClick(private val receiver: SettingsView) : () -> Unit {
  override fun invoke() {
    receiver.openDhikrSettings()
  }
}
