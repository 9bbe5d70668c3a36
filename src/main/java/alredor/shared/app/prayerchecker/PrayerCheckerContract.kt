package alredor.shared.app.prayerchecker

import calendar.CalendarChecker
import calendar.CalendarDay
import calendar.CheckerPosition
import com.arkivanov.mvikotlin.core.store.Store
import time.CalendarDate
import time.Timestamp

interface CheckerCalendarStore: Store<CheckerCalendarStore.Intention, CheckerCalendarStore.CalendarState, CheckerCalendarStore.Label>{
    /**
     * Only today and menuAvailable must be given; every other field starts empty, false, zero,
     * CheckerIdle or Idle, so a new CalendarState has no months, selection or dialog.
     */
    data class CalendarState(
        val today: CalendarDate,
        val menuAvailable: Boolean,
        val rememberedPosition: CheckerPosition? = null,
        val months: List<CalendarChecker> = emptyList(),
        val loadingPreviousMonths: Boolean = false,
        val loadingNextMonths: Boolean = false,
        val nextMonthsAvailable: Boolean = false,
        val editMode: CheckerState = CheckerState.CheckerIdle.instance,
        val selectionCount: Int = 0,
        val applyingChanges: Boolean = false,
        val dialogOptions: DialogOptions = DialogOptions.Idle
    )

    sealed interface Intention {
        /**
         * Same four fields as the view's OnPrayerStatusChanged event, so either maps onto the
         * other field for field.
         */
        data class OnPrayerStatusChanged(val year: Int, val month: Int, val day: Int, val prayerStatus: List<app.db.PrayerChecker>): Intention
        data object OnLoadPreviousMonth: Intention
        data object OnLoadNextMonth: Intention
        data object OnClickToday: Intention
        data object OnSwitchToEditMode: Intention
        data object OnSwitchToEditModeForYears: Intention
        data class OnToggleDayChecked( val weekIndex: Int, val day: CalendarDay): Intention
        data class OnToggleMonthChecked( val month: CalendarChecker): Intention
        data class OnSelectDateRange( val startDate: Timestamp, val endDate: Timestamp): Intention
        data object OnMarkSelectionUnchecked: Intention
        data object OnMarkSelectionChecked: Intention
        data object OnFinishEdit: Intention
        data object OnCloseEditMode: Intention
        data object OnDismissDialog: Intention
        data class OnSelectCalendarDate(val day: CalendarDay): Intention
        data class OnRememberLastPosition(val position: CheckerPosition): Intention
    }
    /**
     * Kept apart from Intention: this OnSelectCalendarDate takes a CalendarDate, Intention's takes a
     * CalendarDay, so a `when` over Intention never meets it.
     */
    sealed interface Label{
        data class OnSelectCalendarDate(val date: CalendarDate): Label
    }
}
