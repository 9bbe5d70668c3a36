/*
 * Renders the dashboard header as a lazy-list item by passing the current instant, the
 * calculation's prayer times and the user's sex to AnimatedTimes.
 */
package app.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import alertsettings.PrayerCalculation
import app.event.HomeView
import kotlinx.datetime.Instant
import prayer.PrayerTimesExtended

/**
 * currentTime is held as a State, so a composable reading its value is recomposed whenever the
 * instant changes.
 */
internal class DashboardHeaderItem(
    private val calculation: PrayerCalculation,
    private val model: HomeView.HomeModel,
    private val currentTime: State<Instant>
) {
    @Composable
    fun LazyItemScope.renderItem() {
        // Reads currentTime.value during composition. calculation.prayerTimes must be a
        // PrayerTimesExtended, or the cast throws.
        AnimatedTimes(
            currentTime = currentTime.value,
            times = calculation.prayerTimes as PrayerTimesExtended,
            userSex = model.user.userSex
        )
    }
}
