/*
 * Bundles a user place and a prayer method into one value compared by content.
 */
package alertsettings

import app.db.PrayerMethod
import alredor.core.UserPlace

data class CalcParams(
    val userPlace: UserPlace,
    val method: PrayerMethod,
)
