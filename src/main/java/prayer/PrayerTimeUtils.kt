/*
 * Looks up prayer instants in a store of daily times and applies each mosque's iqama rule to them.
 * Silent mode uses these times as offsets from each prayer. getPrayerTime maps a Prayer to a store
 * accessor, and getPrayerTimeWithDiff adjusts that instant. resolveSilentTime subtracts the raw
 * time from the adjusted one. Times that cannot be found fall back to the far-future maxInstant
 * rather than null.
 */
package prayer

import app.settings.Prayer
import kotlin.time.Duration.Companion.minutes
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.offsetAt
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime
import alredor.core.MosqueTime
import alredor.core.SilentMode
import alredor.core.TimeDiff

private const val MAX_INSTANT_MILLIS = 4102444800000L // 2100-01-01T00:00:00Z

/**
 * For the five daily prayers, returns the iqama offset from the prayer time in whole minutes,
 * paired with that prayer's silent duration. For example, Dhuhr at 12:30 with a 15-minute delay
 * gives (15, dhuhr.duration). Returns null when silent mode is off or for any other prayer.
 */
fun SilentMode.resolveSilentTime(prayer: Prayer, times: PrayerTimesExtended) =
    when (this) {
        SilentMode.TurnedOff -> null
        is SilentMode.TurnedOn -> when (prayer) {
            Prayer.Fajr -> fajr.getPrayerTimeWithDiff(
                prayer, times
            ).minus(times.peek()) to fajr.duration
            Prayer.Dhuhr -> dhuhr.getPrayerTimeWithDiff(
                prayer, times
            ).minus(times.reload()) to dhuhr.duration
            Prayer.Asr -> asr.getPrayerTimeWithDiff(
                prayer, times
            ).minus(times.latest()) to asr.duration
            Prayer.Maghrib -> maghrib.getPrayerTimeWithDiff(
                prayer, times
            ).minus(times.snapshot()) to maghrib.duration
            Prayer.Isha -> isha.getPrayerTimeWithDiff(
                prayer, times
            ).minus(times.next()) to isha.duration
            else -> null
        }
    }?.let { (start, duration) ->
        start.inWholeMinutes.toInt() to duration
    }

/**
 * The receiver is not read; each of the five prayers maps to the marker that follows it.
 */
fun TimeDiff.BeforeNext.nextPrayerFor(prayer: Prayer): Prayer? = when (prayer) {
    Prayer.Fajr -> Prayer.Sunrise
    Prayer.Dhuhr -> Prayer.Asr
    Prayer.Asr -> Prayer.Maghrib
    Prayer.Maghrib -> Prayer.Isha
    Prayer.Isha -> Prayer.Tahajjud
    else -> null
}

/**
 * Prayers outside the nine listed resolve to maxInstant; the cast throws ClassCastException if an
 * accessor yields a non-Instant.
 */
fun ExtendedStore.getPrayerTime(prayer: Prayer): Instant =
    (when (prayer) {
        Prayer.Fajr -> peek()
        Prayer.Dhuhr -> reload()
        Prayer.Asr -> latest()
        Prayer.Maghrib -> snapshot()
        Prayer.Isha -> next()
        Prayer.Sunrise -> first()
        Prayer.Duha -> current()
        Prayer.Sunset -> pending()
        Prayer.Tahajjud -> last()
        else -> Instant.maxInstant()
    }) as Instant

fun MosqueTime.getPrayerTimeWithDiff(prayer: Prayer, times: ExtendedStore): Instant =
    when (val diff = iqamaDiff) {
        TimeDiff.None -> times.getPrayerTime(prayer)
        is TimeDiff.BeforeNext -> diff.nextPrayerFor(prayer)?.let {
            times.getPrayerTime(it).minus(diff.duration.minutes)
        }
        is TimeDiff.Delayed -> times.getPrayerTime(prayer).plus(diff.delay.minutes)
        is TimeDiff.Rounded -> {
            // Keeps the prayer's local date in the store's zone but swaps in
            // startHour:startMinute, so Asr at 15:40 with 16:00 gives 16:00 that day.
            val start = times.getPrayerTime(prayer).toLocalDateTime(times.stream())
            val desired = LocalDateTime(start.year, start.monthNumber, start.dayOfMonth, diff.startHour, diff.startMinute)
            desired.toInstant(times.stream())
        }
    } ?: Instant.maxInstant()

// Far-future fallback for times that can't be resolved
fun Instant.Companion.maxInstant(): Instant = fromEpochMilliseconds(MAX_INSTANT_MILLIS)

// Current UTC offset of the zone, in hours
fun TimeZone.durationHours(): Double = offsetAt(Clock.System.now()).totalSeconds.toDouble() / 3600
