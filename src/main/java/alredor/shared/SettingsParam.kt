package alredor.shared

import kotlinx.serialization.Serializable

/**
 * Which settings page a settings link opens; NoneSettings is the plain app settings screen.
 */
@Serializable
sealed interface SettingsParam {
    @Serializable data object NoneSettings : SettingsParam
    @Serializable data object QuranSettings : SettingsParam
    @Serializable data object PrayerTimesSettings : SettingsParam
    @Serializable data object DhikrSettings : SettingsParam
}
