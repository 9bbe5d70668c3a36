/*
 * Builds a PrayerTimesExtended from a PrayerTimes2 by reading each field through its accessor and
 * adding the given prevTahajjud and nextFajr. Later setter calls on either object do not reach the
 * other.
 */
package prayer

import time.Timestamp

fun toExtended(
    prayerTimes: PrayerTimes2,
    prevTahajjud: Timestamp,
    nextFajr: Timestamp,
) = PrayerTimesExtended(
    timeZone = prayerTimes.stream(),
    date = prayerTimes.getDate(),
    fajr = prayerTimes.peek(),
    sunrise = prayerTimes.first(),
    duha = prayerTimes.current(),
    dhuhr = prayerTimes.reload(),
    asr = prayerTimes.latest(),
    sunset = prayerTimes.pending(),
    maghrib = prayerTimes.snapshot(),
    isha = prayerTimes.next(),
    tahajjud = prayerTimes.last(),
    prevTahajjud = prevTahajjud,
    nextFajr = nextFajr,
)
