/*
 * Converts a calendar day, taken at start of day at a fixed offset in seconds, to the Hijrah
 * calendar and exposes year, month, day and weekday through toInfo. The offset is split into hours
 * and minutes, then formatted as a signed HH:MM string for ZoneOffset.of.
 */
package hijri

import java.time.LocalDate
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.chrono.HijrahChronology
import java.time.temporal.ChronoField
import kotlin.math.abs
import time.DateTime

class HijriDateConverter(date: DateTime, offset: Int, value2: Double, grid: Int) {
    private val hours: Int
    private val minutes: Int

    /**
     * Must stay above the text fields, since initializers run in declaration order and those
     * fields read hours and minutes.
     */
    init {
        val offsetHours = offset / 3600.0f
        hours = offsetHours.toInt()
        // Example: offset -12600 gives -3.5 hours, so hours -3 and minutes -30; abs and sign later
        // yield "-03:30".
        minutes = ((offsetHours - hours) * 60).toInt()
    }

    private val sign = if (offset < 0) "-" else "+"
    private val hoursText = abs(hours).toString().padStart(2, '0')
    private val minutesText = abs(minutes).toString().padEnd(2, '0')
    private val offsetText = "$sign$hoursText:$minutesText"
    private val hijriDate = HijrahChronology.INSTANCE.date(
        LocalDate.of(date.year, date.month, date.dayOfMonth)
            .atStartOfDay().atZone(ZoneId.ofOffset("", ZoneOffset.of(offsetText)))
    )

    fun toInfo() = HijriDate(
        hijriDate.getLong(ChronoField.YEAR_OF_ERA).toInt(),
        hijriDate.getLong(ChronoField.MONTH_OF_YEAR).toInt(),
        hijriDate.getLong(ChronoField.DAY_OF_MONTH).toInt(),
        hijriDate.getLong(ChronoField.DAY_OF_WEEK).toInt(),
    )
}
