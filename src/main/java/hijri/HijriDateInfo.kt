package hijri

import time.CalendarDate
import time.CalendarDateUtils

data class HijriDateInfo(
    val date: CalendarDate,
    val year: Int,
    val month: Int,
    val day: Int
) {
    /**
     * Null on days without a holiday. Computed once at construction, and excluded from equals,
     * hashCode and copy because it is declared in the body.
     */
    val grid: HijriHoliday? = HijriHolidays.findHoliday(
        month, day, CalendarDateUtils.gridOf(date.dayOfWeek)
    )
}
