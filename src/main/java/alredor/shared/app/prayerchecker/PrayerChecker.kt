/*
 * Declares the MVIKotlin store contract for a day view of prayer statuses. Intents from the UI go
 * in, State holds the shown date, the prayer items, sex settings and excuse state, and Output
 * reports status changes or a request to switch to calendar mode.
 */
package alredor.shared.app.prayerchecker

import calendar.StatusForPrayer
import feed.CycleType
import alredor.core.SexSettings
import com.arkivanov.mvikotlin.core.store.Store
import time.CalendarDate

interface PrayerChecker : Store<PrayerChecker.Intent, PrayerChecker.State, PrayerChecker.Output> {
    sealed interface Output {
        /**
         * Splits the date into year, month and day numbers and carries app.db.PrayerChecker rows,
         * a type that shares this interface's simple name and so needs its full package.
         */
        data class OnPrayerStatusChanged(
            val year: Int,
            val month: Int,
            val day: Int,
            val prayerStatus: List<app.db.PrayerChecker>,
        ) : Output

        data object OnSwitchToCalendarMode : Output
    }

    /**
     * dateOfTime defaults to date, so both start equal unless a caller sets them apart.
     */
    data class State(
        val menuAvailable: Boolean,
        val date: CalendarDate,
        val dateOfTime: CalendarDate = date,
        val items: List<StatusForPrayer> = emptyList(),
        val sexSettings: SexSettings = SexSettings.None,
        val excuseState: ExcuseState = ExcuseState.None,
    )

    sealed interface Intent {
        data class OnTogglePrayerStatus(val item: StatusForPrayer) : Intent

        data object OnSwitchToCalendarMode : Intent
        data object OnSelectPreviousDate : Intent
        data object OnSelectNextDate : Intent
        data object OnStartNifasState : Intent
        data object OnCancelExcuseState : Intent
        data object OnCloseExcuseState : Intent
        data class OnStartHaydhState(val days: Int) : Intent
        data class OnFinishExuseState(val id: Long) : Intent
        data class OnSelectExcuseType(val type: CycleType) : Intent
        data class OnSelectExcuseDays(val days: Int) : Intent
    }
}
