/*
 * Holds one month's day entries and whether it is the current month.
 */
package alertsettings

import time.CalendarDate

data class MonthPrayerTimes(
    val date: CalendarDate,
    val isCurrentMonth: Boolean,
    val days: List<CalendarDayEntry>
)
