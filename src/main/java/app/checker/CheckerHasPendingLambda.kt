/*
 * Returns true only when the calendar model has at least one month and isLoading is false at call
 * time.
 */
package app.checker

import androidx.compose.runtime.State
import alredor.shared.app.prayerchecker.CalendarView

internal class CheckerHasPendingLambda(
    private val calendarState: State<CalendarView.Model>,
    private val isLoading: State<Boolean>,
) : () -> Boolean {
    override fun invoke(): Boolean =
        calendarState.value.months.isNotEmpty() && !isLoading.value
}
