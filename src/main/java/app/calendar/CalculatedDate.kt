/*
 * Pairs a Hijri date with flags for the current day and selection, as a calendar item.
 */
package app.calendar

import hijri.HijriDateInfo

data class CalculatedDate(
    val hijriDate: HijriDateInfo,
    val isCurrentDay: Boolean,
    val selected: Boolean
) : CalendarItem
