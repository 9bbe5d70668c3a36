/*
 * Function object that, when invoked, asks the CalendarView to show a dialog for its checker.
 */
package app.checker

import calendar.CalendarChecker
import alredor.shared.app.prayerchecker.CalendarView

private class DayPickHandler(
    private val vm: CalendarView,
    private val checker: CalendarChecker,
) : () -> Unit {
    override fun invoke() {
        vm.showDialog(checker)
    }
}
