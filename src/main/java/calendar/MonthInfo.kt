package calendar

import time.CalendarDate

/**
 * Nothing checks how start, end, startExtra and endExtra are ordered.
 */
data class MonthInfo(
    val day: CalendarDate,
    val start: CalendarDate,
    val end: CalendarDate,
    val startExtra: CalendarDate,
    val endExtra: CalendarDate
)
