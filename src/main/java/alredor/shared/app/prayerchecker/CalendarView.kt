/*
 * Defines the contract for a calendar screen of prayer checkers. Implementations publish one
 * immutable Model through a Decompose Value, and callers drive the screen through the refresh,
 * selection, dialog, loading and lifecycle methods. Each day item uses DayItemState to receive
 * CalendarAction values through a Reaktive Consumer and to emit CalendarEvent values through an
 * Observable.
 */
package alredor.shared.app.prayerchecker

import app.broadcast.Dismissible
import calendar.CalendarChecker
import calendar.CalendarDay
import calendar.CheckerPosition
import com.arkivanov.decompose.value.Value
import com.badoo.reaktive.base.Consumer
import com.badoo.reaktive.observable.Observable
import time.CalendarDate
import time.Timestamp

interface CalendarView : Dismissible {
    /**
     * Snapshot of everything the screen shows, published through model; rememberedPosition is
     * nullable, so null means no position is held.
     */
    data class Model(
        val today: CalendarDate,
        val menuAvailable: Boolean,
        val months: List<CalendarChecker>,
        val rememberedPosition: CheckerPosition?,
        val loadingPreviousMonths: Boolean,
        val loadingNextMonths: Boolean,
        val nextMonthsAvailable: Boolean,
        val editMode: CheckerState,
        val selectionCount: Int,
        val applyingChanges: Boolean,
        val dialogOptions: DialogOptions,
    )

    val model: Value<Model>

    fun onRefresh()

    fun showSelection(position: CheckerPosition)

    fun showDayPrayers(position: Int, day: CalendarDay)

    fun showLoading()

    fun hideLoading()

    fun hideProgress()

    fun showError()

    fun showDialog(checker: CalendarChecker)

    fun hideDialog()

    fun onClose()

    fun onCancel()

    fun showDayDetails(day: CalendarDay)

    fun selectDateRange(
        startDate: Timestamp,
        endDate: Timestamp,
    )

    fun onResume()

    fun onPause()

    interface DayItemState {
        val prayers: Consumer<CalendarAction>
        val dayStatus: Observable<CalendarEvent>
        val isMarked: Boolean
    }

    sealed interface CalendarEvent {
        /**
         * Identifies the day by separate year, month and day numbers, not a CalendarDate, and
         * carries that day's list of prayer statuses.
         */
        data class OnPrayerStatusChanged(
            val year: Int,
            val month: Int,
            val day: Int,
            val prayerStatus: List<app.db.PrayerChecker>,
        ) : CalendarEvent
    }

    sealed interface CalendarAction {
        data class OnSelectCalendarDate(val date: CalendarDate) : CalendarAction
    }
}
