/*
 * Declares the prayer checker screen's contract: callers read the current Model through a
 * Decompose Value, drive excuse, calendar and loading actions through the methods, and the Args'
 * consumer receives ViewEvents.
 */
package alredor.shared.app.prayerchecker

import app.broadcast.Dismissible
import calendar.StatusForPrayer
import com.arkivanov.decompose.value.Value
import com.badoo.reaktive.base.Consumer
import feed.CycleType
import alredor.shared.model.SerializableLocaleDate
import time.CalendarDate

interface PrayerCheckerView: Dismissible {
    val model: Value<Model>

    fun showRow(statusForPrayer: StatusForPrayer)
    fun selectExcuseDays(days: Int)
    fun startHaydhState(state: ExcuseSetupState.ExcuseStartHaydh)
    fun closeExcuseState()
    fun cancelExcuseState()
    fun selectExcuseType(cycleType: CycleType)
    fun cancelOngoingExcuse(state: ExcuseState.Ongoing)
    fun showCalendar()
    fun startNifasState()

    fun hideLoading()

    fun onSwitchToCalendarMode()

    fun intentBack()

    interface ViewEvent{
        // Carries one day as separate year, month and day numbers plus that day's status list, the
        // same fields as CheckerCalendarStore's OnPrayerStatusChanged intention.
        data class PrayerStatusChanged(
            val year: Int,
            val month: Int,
            val day: Int,
            val prayerStatus: List<app.db.PrayerChecker>
        ): ViewEvent

        data object SwitchToCalendarMode: ViewEvent
    }

    interface Args{
        val prayerChecker: Consumer<ViewEvent>
        /**
         * Arrives as a SerializableLocaleDate, while Model and CalendarState hold dates as
         * CalendarDate.
         */
        val today: SerializableLocaleDate
        val isMenuAvailable: Boolean
    }
    data class Model(
        val menuAvailable: Boolean,
        val date: CalendarDate,
        val dateOfTime: CalendarDate,
        val items: List<StatusForPrayer>,
        val excuseState: ExcuseState
    )
}
