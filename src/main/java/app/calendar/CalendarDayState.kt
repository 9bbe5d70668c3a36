package app.calendar

import hijri.HijriDateInfo
import hijri.HijriHoliday

/**
 * A holiday with the first date it falls on in the loaded calendar.
 */
data class CalendarDayState(val date: HijriDateInfo, val holiday: HijriHoliday) : CalendarItem
