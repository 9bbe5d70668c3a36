package app.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import alertsettings.PrayerCalculation
import app.event.HomeView
import prayer.PrayerTimesExtended

internal class DashboardHeaderItem(
    private val calculation: PrayerCalculation,
    private val model: HomeView.HomeModel,
    private val loadedState: State<Boolean>
) {
    @Composable
    fun LazyItemScope.renderItem() {
        // Reads loadedState.value during composition. calculation.prayerTimes must be a
        // PrayerTimesExtended, or the cast throws.
        AnimatedTimes(
            loaded = loadedState.value,
            times = calculation.prayerTimes as PrayerTimesExtended,
            user = model.user
        )
    }
}
