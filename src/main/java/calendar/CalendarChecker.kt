package calendar

import time.CalendarDate

/**
 * Being a data class, equality and copy() cover all four fields, including the weeks list.
 */
data class CalendarChecker(
    val date: CalendarDate,
    val isCurrentMonth: Boolean,
    val isSelected: Boolean,
    val weeks: List<CalendarWeek>,
)
