/*
 * Bundles a place, a calculation method and a date with that date's Hijri date, the following
 * Hijri date and the computed prayer times store.
 */
package alertsettings

import app.db.PrayerMethod
import hijri.HijriDate
import alredor.core.UserPlace
import prayer.Store
import time.CalendarDate

data class PrayerCalculation(
    val place: UserPlace,
    val method: PrayerMethod,
    val date: CalendarDate,
    val hijriDate: HijriDate,
    val nextHijriDate: HijriDate,
    val prayerTimes: Store
)
