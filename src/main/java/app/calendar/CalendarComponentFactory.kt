/*
 * Supplies shared calendar helpers: a mapper that passes the store's months and holidays into the
 * view model unchanged, a factory that returns the Hijri calendar component, and a month-length
 * calculation.
 */
package app.calendar

import app.broadcast.ComponentContext
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDate
import kotlinx.datetime.plus
import kotlinx.datetime.until

abstract class CalendarComponentFactory {
    companion object {
        val stateMapper: (CalendarStore.State) -> CalendarView.Model = {
            CalendarView.Model(
                months = it.days,
                holidays = it.holidays
            )
        }

        fun create(
            componentContext: ComponentContext,
            navigateBack: () -> Unit
        ): CalendarView {
            return HijriCalendarComponent(
                componentContext = componentContext,
                navigateBack = navigateBack
            )
        }

        /**
         * Counts the days from the 1st of the given month to the 1st of the next month. For
         * example, 2024-02-15 gives 2024-02-01 to 2024-03-01, which is 29 days.
         */
        fun daysInMonth(date: LocalDate): Int {
            val startOfMonth =
                LocalDate(date.year, date.monthNumber, 1)
            val days = startOfMonth.plus(1, DateTimeUnit.MONTH)
            return startOfMonth.until(days, DateTimeUnit.DAY)
        }
    }
}
