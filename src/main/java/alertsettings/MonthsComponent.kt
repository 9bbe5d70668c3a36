/*
 * Defines the months screen's contract: an observable model with loading flags, calculation
 * parameters and loaded months, plus requests to load earlier or later months. The factory returns
 * a PrayerCalendarComponent, and modelMapper turns store state into the model.
 */
package alertsettings

import app.broadcast.ComponentContext
import app.broadcast.Dismissible
import com.arkivanov.decompose.value.Value

interface MonthsComponent : Dismissible {

    val model: Value<Model>

    data class Model (
        val loading: Boolean,
        val loadingPrevious: Boolean,
        val loadingNext: Boolean,
        val params: CalcParams?,
        val months: List<MonthPrayerTimes>
    )

    fun loadPreviousMonths()
    fun loadNextMonths()
}

internal fun createMonthsComponent(
    componentContext: ComponentContext,
    navigateBack:  () -> Unit
): MonthsComponent = PrayerCalendarComponent( componentContext, navigateBack)

internal val modelMapper: (MonthsStore.State) -> MonthsComponent.Model = MonthsModelMapper
