/*
 * Splits a "year/month/day/weekday" string on slashes into a HijriDate.
 */
package counter

import hijri.HijriDate

fun String.parseTimeOfDay(): HijriDate {
    val (year, month, day, weekday) = split('/').map { it.toInt() }
    return HijriDate(year, month, day, weekday)
}
