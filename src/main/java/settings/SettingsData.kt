/*
 * Groups settings values, from user, theme, place and prayer method to widget, UI scale and
 * permission state; as a data class it gets equality, copy and toString over all fourteen
 * properties, and both Quran choices may be null.
 */
package settings

import app.db.PrayerMethod
import app.db.QuranReciter
import app.quran2.Reciter2
import app.settings.Theme
import alredor.core.AppUser
import alredor.core.UserPlace
import alredor.shared.app.settings.WidgetColor
import app.permission.extra.DeviceExtraPermission

data class SettingsData(
    val user: AppUser,
    val appTheme: Theme,
    val place: UserPlace,
    val method: PrayerMethod,
    val quranBook: Reciter2?,
    val quranReciter: QuranReciter?,
    val extraPermissions: List<DeviceExtraPermission>,
    val dhikrColor: Long,
    val dhikrCount: Int,
    val appVersion: String,
    val isWidgetAvailable: Boolean,
    val widgetColor: WidgetColor,
    val uiScale: Float,
    val silentModePermissionGranted: Boolean
)
