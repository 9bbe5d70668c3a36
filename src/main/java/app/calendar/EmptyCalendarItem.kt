package app.calendar

import kotlinx.datetime.LocalDate

/**
 * A padding cell outside the month; it carries the month's date, not its own.
 */
data class EmptyCalendarItem(val month: LocalDate) : CalendarItem
