/*
 * Routes a selected day to the CalendarView: with multi set, to showDayPrayers with the stored
 * index, otherwise to showDayDetails.
 */
package app.checker

import calendar.CalendarDay
import alredor.shared.app.prayerchecker.CalendarView

internal class DaySelectHandler(
    private val multi: Boolean,
    private val vm: CalendarView,
    private val index: Int,
) {
    fun onDaySelected(day: CalendarDay) {

        if (multi) {
            vm.showDayPrayers(index, day)
        } else {
            vm.showDayDetails(day)
        }
    }
}
