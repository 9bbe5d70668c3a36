/*
 * Holds one computed day, including zone, place, calculation, next Fajr instant and share text, as
 * built by buildSnapshot.
 */
package app.prayer

import alertsettings.PrayerCalculation
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone

class PrayerSnapshot(val timeZone: TimeZone, val placeName: String, val calculation: PrayerCalculation, val nextFajr: Instant, val shareText: String)
