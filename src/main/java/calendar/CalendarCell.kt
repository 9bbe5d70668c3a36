package calendar

import time.CalendarDate

/**
 * One cell of a calendar week: a day of the month, or an empty padding cell.
 */
interface CalendarCell {
    val date: CalendarDate
}
