/*
 * Joins one prayer with its alert settings and its matched sound, or null.
 */
package alertsettings

import app.db.PrayerSound
import app.settings.Prayer
import alredor.core.PrayerAlert

data class PrayerAlertDetail(
    val time: Prayer,
    val alert: PrayerAlert,
    val sound: PrayerSound?
)
