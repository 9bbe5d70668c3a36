package calendar

import time.CalendarDate

/**
 * Padding cell outside the month; date is the month it pads.
 */
data class EmptyCell(override val date: CalendarDate) : CalendarCell
