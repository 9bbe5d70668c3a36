package app.dashboard

import prayer.PrayerTimesExtended

/** The day's times and the sun's marks as pixel distances from the left edge of the dial's strip. */
internal class PrayerTimesPosition(
    val fajr: Float,
    val sunrise: Float,
    val sunrise30MinutesPassed: Float,
    val sunrise1HourPassed: Float,
    val duha: Float,
    val dhuhr: Float,
    val asr: Float,
    val sunset: Float,
    val maghrib: Float,
    val sunset1HourLeft: Float,
    val sunset30MinutesLeft: Float,
    val isha: Float,
    val tahajjud: Float,
    val nextFajr: Float,
    val previousTahajjud: Float,
)

// The day's times by the names the dial reads.
internal val PrayerTimesExtended.timeZone get() = stream()
internal val PrayerTimesExtended.fajr get() = peek()
internal val PrayerTimesExtended.sunrise get() = first()
internal val PrayerTimesExtended.duha get() = current()
internal val PrayerTimesExtended.dhuhr get() = reload()
internal val PrayerTimesExtended.asr get() = latest()
internal val PrayerTimesExtended.sunset get() = pending()
internal val PrayerTimesExtended.maghrib get() = snapshot()
internal val PrayerTimesExtended.isha get() = next()
internal val PrayerTimesExtended.tahajjud get() = last()
internal val PrayerTimesExtended.previousTahajjud get() = getPrevTahajjud()
internal val PrayerTimesExtended.nextFajr get() = getNextFajr()
