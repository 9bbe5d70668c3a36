/*
 * One calendar week as a list of cells, either day cells or EmptyCell padding.
 */
package calendar

data class CalendarWeek(val days: List<CalendarCell>)
