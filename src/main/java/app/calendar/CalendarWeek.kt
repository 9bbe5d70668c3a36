package app.calendar

/**
 * Seven cells, Monday first.
 */
data class CalendarWeek(val items: List<CalendarItem>)
