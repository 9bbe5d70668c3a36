package app.dashboard

import analytics.AnalyticsProviders
import androidx.compose.runtime.MutableState
import app.compose.base.Resumable
import calendar.DayInfo
import app.event.HomeView
import app.mapping.PrayerCalculation

class ResumeCallback(
    private val model: HomeView.HomeModel,
    private val homeView: HomeView,
    private val dateState: MutableState<Any?>,
) : Resumable {
    /**
     * Does nothing until prayer times are calculated.
     */
    override fun resume() {
        val prayersCalculationState = model.prayersCalculation
        if (prayersCalculationState is PrayerCalculation.Calculated) {
            val date = AnalyticsProviders.AnalyticsCategories
            dateState.value = date.currentDate()
            // The cast throws if the day is not a DayInfo.
            val expirationDate = prayersCalculationState.result.day as DayInfo
            // A day earlier than today shows the pro-version hint on every resume.
            if (expirationDate.date < date.currentDate()) {
                homeView.showProVersionHint()
            }
        }
    }
}
