/*
 * Holds a calendar date with an integer offset; equality compares both values.
 */
package calendar

import time.CalendarDate

data class CheckerPosition(val date: CalendarDate, val offset: Int)
