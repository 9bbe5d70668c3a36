/*
 * Declares the months screen store. Its state holds today's date, parameters, three loading flags
 * and the loaded months, and its two intents request earlier or later months. It publishes no
 * labels, since the label type is Nothing.
 */
package alertsettings

import com.arkivanov.mvikotlin.core.store.Store
import time.CalendarDate

internal interface MonthsStore : Store<MonthsStore.MonthsAction, MonthsStore.State, Nothing> {

    data class State(
        val today: CalendarDate,
        val params: CalcParams? = null,
        val loading: Boolean = false,
        val loadingPrevious: Boolean = false,
        val loadingNext: Boolean = false,
        val months: List<MonthPrayerTimes> = emptyList()
    )

    sealed interface MonthsAction {
        data object OnLoadNextMonths : MonthsAction
        data object OnLoadPreviousMonths : MonthsAction
    }
}
