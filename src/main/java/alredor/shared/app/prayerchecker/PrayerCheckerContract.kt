package alredor.shared.app.prayerchecker

import calendar.CalendarChecker
import calendar.CalendarDay
import calendar.CheckerPosition
import store.Store
import time.CalendarDate
import time.Timestamp

interface PrayerCheckerContract: Store{
    /**
     * Only today and menuAvailable must be given; every other field starts empty, false, zero,
     * Disabled or Idle, so a new State has no months, selection or dialog.
     */
    data class State(
        val today: CalendarDate,
        val menuAvailable: Boolean,
        val rememberedPosition: CheckerPosition? = null,
        val months: List<CalendarChecker> = emptyList(),
        val loadingPreviousMonths: Boolean = false,
        val loadingNextMonths: Boolean = false,
        val nextMonthsAvailable: Boolean = false,
        val editMode: CheckerState = CheckerState.Disabled,
        val selectionCount: Int = 0,
        val applyingChanges: Boolean = false,
        val dialogOptions: DialogOptions = DialogOptions.Idle
    )

    sealed interface Action {
        /**
         * Same four fields as the view's OnPrayerStatusChanged event, so either maps onto the
         * other field for field.
         */
        data class OnPrayerStatusChanged(val year: Int, val month: Int, val day: Int, val prayerStatus: List<StatusOfPrayer>): Action
        data object OnLoadPreviousMonth: Action
        data object OnLoadNextMonth: Action
        data object OnClickToday: Action
        data object OnSwitchToEditMode: Action
        data object OnSwitchToEditModeForYears: Action
        data class OnToggleDayChecked( val weekIndex: Int, val day: CalendarDay): Action
        data class OnToggleMonthChecked( val month: CalendarChecker): Action
        data class OnSelectDateRange( val startDate: Timestamp, val endDate: Timestamp): Action
        data object OnMarkSelectionUnchecked: Action
        data object OnMarkSelectionChecked: Action
        data object OnFinishEdit: Action
        data object OnCloseEditMode: Action
        data object OnDismissDialog: Action
        data class OnSelectCalendarDate(val date: CalendarDay): Action
        data class OnRememberLastPosition(val position: CheckerPosition): Action
    }
    /**
     * Kept apart from Action: this OnSelectCalendarDate takes a CalendarDate, Action's takes a
     * CalendarDay, so a `when` over Action never meets it.
     */
    sealed interface CalendarAction{
        data class OnSelectCalendarDate(val date: CalendarDate): CalendarAction
    }
}
