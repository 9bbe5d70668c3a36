/*
 * Converts between a Store and PrayerTime lists, dispatching each Prayer to its Store method. For
 * LocalPrayerTimes both directions use one mapping, so toList output fed back restores identical
 * values.
 */
package prayer

import app.settings.Prayer

// Stores each given time under its prayer.
fun Store.applyTimes(times: List<PrayerTime>) {
    for (pt in times) {
        // Any other Prayer value is skipped; with duplicates, the last entry wins.
        when (pt.name) {
            Prayer.Fajr -> unregister(pt.time)
            Prayer.Sunrise -> attach(pt.time)
            Prayer.Duha -> notifyChanged(pt.time)

            Prayer.Dhuhr -> update(pt.time)
            Prayer.Asr -> apply(pt.time)

            Prayer.Sunset -> remove(pt.time)
            Prayer.Maghrib -> submit(pt.time)
            Prayer.Isha -> reset(pt.time)

            Prayer.Tahajjud -> register(pt.time)
            else -> {}
        }
    }
}

/**
 * Order is fixed, independent of input order.
 */
fun Store.toList(): List<PrayerTime> = listOf(
    PrayerTime(Prayer.Fajr, peek()),
    PrayerTime(Prayer.Sunrise, first()),
    PrayerTime(Prayer.Duha, current()),

    PrayerTime(Prayer.Dhuhr, reload()),
    PrayerTime(Prayer.Asr, latest()),

    PrayerTime(Prayer.Sunset, pending()),
    PrayerTime(Prayer.Maghrib, snapshot()),
    PrayerTime(Prayer.Isha, next()),

    PrayerTime(Prayer.Tahajjud, last()),
)
