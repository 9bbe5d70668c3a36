/*
 * Converts a RawPrayerTimes of fractional hours into wall-clock values, rounding to the nearest
 * minute and moving hours of 24 or more to the next day. Both functions pair items by position and
 * write the rounded, wrapped hours back into the source items, so the RawPrayerTimes changes. NaN
 * hours map to the base date itself.
 */
package prayer

import kotlin.math.floor
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.plus
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime

// PrayerTime.time is typed Any; the RawPrayerTimes items hold Double hours.
private fun Any.toDouble(): Double = (this as Number).toDouble()

/**
 * Times are built in the zone returned by prayerTimes.stream(). The target list must be in the
 * same order as the source and at least as long; fillFrom then takes the filled list.
 */
fun RawPrayerTimes.toRoundedTimes(): PrayerTimes2 {
    val prayerTimes = PrayerTimes2()
    val source = items()
    val target = prayerTimes.items()
    val baseDate = getDate()

    for (index in source.indices) {
        val sourceItem = source[index]
        val targetItem = target[index]
        targetItem.time = if (sourceItem.time.toDouble().isNaN()) {
            Instant.fromEpochMilliseconds(baseDate.toEpochMilliseconds())
        } else {
            // Hours past 24 belong to the next day
            val shifted = sourceItem.time.toDouble() + (1.0 / 120.0) >= 24.0
            // Half a minute is added so that flooring rounds to the nearest minute
            sourceItem.time = PrayerTimes.normalizeHours(sourceItem.time.toDouble() + (1.0 / 120.0))
            // For example, 5.2583 h (5:15:30) plus 1/120 becomes 5.2667, giving hours 5 and
            // minutes 16; 26.0 becomes 2:00 on the following day.
            val hours = floor(sourceItem.time.toDouble()).toInt()
            val minutes = floor((sourceItem.time.toDouble() - hours) * 60.0).toInt()
            val rounded = baseDate.toLocalDateTime(prayerTimes.stream()).date
                .plus(if (shifted) 1 else 0, DateTimeUnit.DAY)
            LocalDateTime(rounded.year, rounded.monthNumber, rounded.dayOfMonth, hours, minutes).toInstant(prayerTimes.stream())
        }
    }

    prayerTimes.fillFrom(target)
    return prayerTimes
}

/**
 * Uses the same rounding as toRoundedTimes but yields LocalDateTime values in timeZone. The anchor
 * arguments are placeholders: the loop writes every target item before applyTimes receives the
 * list.
 */
fun RawPrayerTimes.toLocalSchedule(timeZone: TimeZone): LocalPrayerTimes {
    val baseDate = getDate()
    val anchor = baseDate.toLocalDateTime(timeZone)
    val localPrayerTimes = LocalPrayerTimes(
        baseDate,
        anchor,
        anchor,
        anchor,
        anchor,
        anchor,
        anchor,
        anchor,
        anchor,
        anchor
    )
    val source = items()
    val target = localPrayerTimes.items()

    for (index in source.indices) {
        val sourceItem = source[index]
        val targetItem = target[index]
        targetItem.time = if (sourceItem.time.toDouble().isNaN()) {
            baseDate.toLocalDateTime(timeZone)
        } else {
            val shifted = sourceItem.time.toDouble() + (1.0 / 120.0) >= 24.0
            sourceItem.time = PrayerTimes.normalizeHours(sourceItem.time.toDouble() + (1.0 / 120.0))
            val hours = floor(sourceItem.time.toDouble()).toInt()
            val minutes = floor((sourceItem.time.toDouble() - hours) * 60.0).toInt()
            val adjusted = baseDate.toLocalDateTime(timeZone).date.plus(if (shifted) 1 else 0, DateTimeUnit.DAY)
            LocalDateTime(adjusted.year, adjusted.monthNumber, adjusted.dayOfMonth, hours, minutes)
        }
    }

    localPrayerTimes.applyTimes(target)
    return localPrayerTimes
}
