package calendar

import time.CalendarDate

/**
 * Being a data class, equality and copy() cover all four fields, including the untyped weeks list.
 */
data class CalendarChecker(
    val date: CalendarDate,
    val isCurrentMonth: Boolean,
    val selected: Boolean,
    val weeks: List<*>,
)
