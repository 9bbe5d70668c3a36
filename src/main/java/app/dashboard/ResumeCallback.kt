/*
 * On resume, and only when the model's calculation is in the Calculated state, stores the current
 * date in dateState and shows the pro-version hint if the calculation's date is earlier than the
 * current date.
 */
package app.dashboard

import time.AnalyticsProviders
import androidx.compose.runtime.MutableState
import app.compose.base.Resumable
import app.event.HomeView
import alertsettings.CalcState as PrayerCalculation

class ResumeCallback(
    private val model: HomeView.HomeModel,
    private val homeView: HomeView,
    private val dateState: MutableState<Any?>,
) : Resumable {
    override fun resume() {
        val prayersCalculationState = model.calculation
        // Any other calculation state leaves dateState unchanged and shows no hint.
        if (prayersCalculationState is PrayerCalculation.Calculated) {
            val date = AnalyticsProviders.AnalyticsCategories
            dateState.value = date.currentDate()
            val expirationDate = prayersCalculationState.calculation
            if (expirationDate.date < date.currentDate()) {
                homeView.showProVersionHint()
            }
        }
    }
}
