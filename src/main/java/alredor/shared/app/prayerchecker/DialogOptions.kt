/*
 * Models the dialog state as Idle, a list of chosen days, or a start-to-end timestamp range; the
 * last two carry flags saying whether the selection can be marked checked or unchecked.
 */
package alredor.shared.app.prayerchecker

import calendar.CalendarDay
import time.Timestamp

sealed interface DialogOptions {
    data object Idle : DialogOptions

    data class SelectDates(
        val selectedDays: List<CalendarDay>,
        val canBeMarkChecked: Boolean,
        val canBeMarkUnChecked: Boolean,
    ) : DialogOptions

    data class SelectDateRange(
        val startDate: Timestamp,
        val endDate: Timestamp,
        val canBeMarkChecked: Boolean,
        val canBeMarkUnChecked: Boolean,
    ) : DialogOptions
}
