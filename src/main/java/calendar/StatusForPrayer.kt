/*
 * Bundles a prayer with its enabled flag and its checker record.
 */
package calendar

import app.db.PrayerChecker
import app.settings.Prayer

data class StatusForPrayer(
    val prayer: Prayer,
    val enabled: Boolean,
    val checker: PrayerChecker
)
