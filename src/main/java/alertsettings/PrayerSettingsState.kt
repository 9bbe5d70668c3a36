package alertsettings

import alredor.core.UserPlace
import app.db.PrayerMethod
import app.db.PrayerSound

/**
 * What the prayer settings screen lists: the selected place and its method, the per-prayer
 * alerts, the reminder switch, the available sounds and the widget and high-latitude flags.
 */
data class PrayerSettingsState(
    val selectedPlace: UserPlace,
    val method: PrayerMethod,
    val alerts: List<PrayerAlertDetail>,
    val remindPrayers: Boolean,
    val notificationSounds: List<PrayerSound>,
    val isWidgetSupported: Boolean,
    val isAvailable: Boolean,
    val showHighLatitude: Boolean,
)
