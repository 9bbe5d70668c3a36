package time

import kotlinx.datetime.DayOfWeek
import kotlinx.datetime.isoDayNumber

object CalendarDateUtils {
    /**
     * ISO number of the weekday: Monday is 1, Thursday 4, Sunday 7.
     */
    fun gridOf(dayOfWeek: DayOfWeek): Int = dayOfWeek.isoDayNumber
}
