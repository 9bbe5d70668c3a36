package calendar

import time.CalendarDate

/**
 * Nothing checks how firstDay, lastDay, firstVisibleDay and lastVisibleDay are ordered.
 */
data class MonthInfo(
    val month: CalendarDate,
    val firstDay: CalendarDate,
    val lastDay: CalendarDate,
    val firstVisibleDay: CalendarDate,
    val lastVisibleDay: CalendarDate
)
