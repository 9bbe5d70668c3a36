package alertsettings

import hijri.HijriDateInfo
import prayer.LocalPrayerTimes
import time.CalendarDate

/**
 * One day of the monthly timetable: its Gregorian and Hijri dates, whether it is today, and its
 * prayer times.
 */
data class CalendarDayEntry internal constructor(
    val date: CalendarDate,
    internal val hijriDateInfo: HijriDateInfo,
    val isToday: Boolean,
    val schedule: LocalPrayerTimes
)
