package app.calendar

import kotlinx.datetime.LocalDate

/**
 * One month of the calendar as Monday-to-Sunday weeks; month is a date in that month.
 */
data class CalendarMonth(
    val month: LocalDate,
    val isCurrent: Boolean,
    val weeks: List<CalendarWeek>,
)
