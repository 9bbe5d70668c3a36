/*
 * Computes a day's prayer schedule for a user's place and picks a display name for a prayer.
 * buildPrayerSchedule configures a PrayerTimes calculator from the stored method and place, then
 * calculates today's times. It also takes yesterday's Isha and tomorrow's Fajr, extends today's
 * rounded times with them, and pairs the result with Hijri dates for today and tomorrow.
 * describePrayer renames Friday Dhuhr to Jumuah for male users until an hour after its time.
 */
package app.shared

import alertsettings.PrayerCalculation
import alertsettings.algorithmMapper
import app.db.PrayerMethod
import hijri.HijriDateConverter
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import alredor.core.UserPlace
import alredor.shared.app.prayertimes.getJuristicMethod
import prayer.PrayerTimes
import prayer.getPrayerTime
import prayer.toExtended
import prayer.toRoundedTimes
import app.resources.calendarStringsDefault
import app.resources.getStringText
import app.settings.Gender
import app.settings.Prayer
import app.core.support.prayerName
import java.time.DayOfWeek
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.minutes

fun buildPrayerSchedule(
    place: UserPlace,
    method: PrayerMethod,
    currentTime: Instant = Clock.System.now(),
): PrayerCalculation {
    val methodParams = algorithmMapper(method.algorithm)

    val prayerTimes = PrayerTimes {
        calcMethod = methodParams
        adjustments = method.adjustments
        latitude = place.latitude
        longitude = place.longitude
        countryCode = place.countryCode
        utcOffsetSeconds = place.gmtOffset
        asrFactor = getJuristicMethod(methodParams, place.asrJuristic)
        highLatRule = place.highLatitudeMethod
    }

    // Dates and daily calculations use the device's default zone, while the place's own offset
    // goes in separately as utcOffsetSeconds.
    val timeZone = TimeZone.currentSystemDefault()
    val rawPrayerTimes = prayerTimes.calculate(currentTime, timeZone)
    val previousPrayerTimes =
        currentTime - 1.days
    val nextPrayerTimes =
        currentTime + 1.days

    val prayer = rawPrayerTimes.toRoundedTimes()
    // Yesterday's Isha and tomorrow's Fajr sit on either side of today's schedule, and toExtended
    // takes them as prevTahajjud and nextFajr.
    val lastPrayer =
        prayerTimes.calculate(previousPrayerTimes, timeZone).toRoundedTimes().getPrayerTime(Prayer.Isha)
    val nextPrayer =
        prayerTimes.calculate(nextPrayerTimes, timeZone).toRoundedTimes().getPrayerTime(Prayer.Fajr)

    val calInfo = toExtended(
        prayer,
        prevTahajjud = lastPrayer,
        nextFajr = nextPrayer,
    )

    val hijriState = HijriDateConverter(
        currentTime.toLocalDateTime(timeZone),
        place.gmtOffset,
        rawPrayerTimes.pending(),
        0,
    )
    // This converter also receives today's rawPrayerTimes.pending(), even though its date is one
    // day ahead.
    val hijriStateNext = HijriDateConverter(
        (currentTime + 1.days).toLocalDateTime(timeZone),
        place.gmtOffset,
        rawPrayerTimes.pending(),
        0,
    )
    val currentDate = currentTime.toLocalDateTime(timeZone).date

    return PrayerCalculation(
        place = place,
        method = method,
        date = currentDate,
        hijriDate = hijriState.toInfo(),
        nextHijriDate = hijriStateNext.toInfo(),
        prayerTimes = calInfo,
    )
}

fun describePrayer(prayer: Prayer, time: Instant, userSex: Gender): String {
    val currentTime = Clock.System.now()
    // The weekday comes from the prayer's own instant in the device zone, not from the current
    // clock.
    val currentDate = time.toLocalDateTime(TimeZone.currentSystemDefault())
    val timeSinceEvent = currentTime - time
    if (prayer == Prayer.Dhuhr && currentDate.dayOfWeek == DayOfWeek.FRIDAY && userSex == Gender.Male) {
        // A negative result means under 60 minutes since time, including prayers still ahead; for
        // example, 30 minutes after Friday Dhuhr gives the Jumuah label, while 61 minutes after
        // gives the plain name.
        val diffTime = timeSinceEvent.compareTo(60.minutes)
        if (diffTime < 0) {
            return calendarStringsDefault.jumuahPrayer.getStringText()
        }
    }
    return prayer.prayerName
}
