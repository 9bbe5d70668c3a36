/*
 * Converts a timestamp to a calendar date-time, computes its Julian Day once at construction, and
 * derives Julian centuries and millennia counted from JD 2451545.0 on each access. The seconds
 * value shifts only the terrestrial variants.
 */
package app.astronomy

import datetime.DateTime
import datetime.DateUtil
import datetime.HijriConfig
import datetime.Timestamp
import kotlin.math.floor

internal class JulianDate(
    date: Timestamp,
    private val seconds: Double,
) {
    private val dateTime: DateTime = convertDate(date)

    /**
     * Must stay declared after dateTime, because initializers run in order and computeJulianDay
     * reads dateTime.
     */
    val julianDay: Double = computeJulianDay()

    val julianCenturies: Double
        get() = (julianDay - 2451545.0) / 36525.0

    val julianDayWithOffset: Double
        get() = julianDay + seconds / 86400.0

    val julianCenturiesTerrestrial: Double
        get() = (julianDayWithOffset - 2451545.0) / 36525.0

    val julianMillennia: Double
        get() = julianCenturiesTerrestrial / 10.0

    private fun computeJulianDay(): Double {
        var year = dateTime.year
        var month = dateTime.month
        // January and February count as months 13 and 14 of the prior year. For example, January
        // 2000 becomes year 1999, month 14 after the later increment, giving floor(14 × 30.6001) =
        // 428.
        if (month < 3) {
            year -= 1
            month += 12
        }
        val dayFraction =
            dateTime.day + (dateTime.hour + (dateTime.minute + dateTime.second / 60.0) / 60.0) / 24.0
        val yearValue = year.toDouble()
        val floorValue = floor((4716.0 + yearValue) * 365.25)
        month += 1
        val jd = floorValue + floor(month * 30.6001) + dayFraction - 1524.5
        val century = floor(yearValue / 100.0)
        // Gregorian calendar correction for days after JD 2299160
        return jd +
            if (jd > 2299160.0) {
                2.0 - century + floor(century / 4.0)
            } else {
                0.0
            }
    }

    private fun convertDate(date: Timestamp): DateTime = DateUtil.toDateTime(date, HijriConfig.current())
}
