package app.ui.settings

import alredor.shared.app.settings.SettingsView

/**
 * Click handler as a class; each invoke forwards to onClickPrayerSettings.
 */
internal class PrayerSettingsClick(private val receiver: SettingsView): () -> Unit {
  override fun invoke() {
    receiver.onClickPrayerSettings()
  }
}
