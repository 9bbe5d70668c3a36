/*
 * Describes the settings choice being edited as a sealed set of variants, each carrying the data
 * its editor needs, from a language or theme list to device permissions.
 */
package alredor.shared.app.settings

import app.settings.Theme
import alredor.core.Language
import app.permission.extra.DeviceExtraPermission

sealed interface SettingsSelection {
    data object TextZoomEdit : SettingsSelection

    data class LanguageSelection(
        val selected: Language,
        val languages: List<Language>,
    ) : SettingsSelection

    data class AppThemeSelection(
        val selected: Theme,
        val themes: List<Theme>,
    ) : SettingsSelection

    data class UserSexSelection(
        val settings: SettingsChoice,
    ) : SettingsSelection

    /**
     * The color is nullable, so this selection can carry no color value at all.
     */
    data class WidgetColorSelection(val color: Long?) : SettingsSelection

    data class ExtraPermissions(
        val permissions: List<DeviceExtraPermission>,
    ): SettingsSelection

    data object None : SettingsSelection
}
