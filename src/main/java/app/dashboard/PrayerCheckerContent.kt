package app.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.db.PrayerChecker
import app.event.HomeView

/**
 * The prayer status card: one row per checked prayer, side by side in a horizontal list.
 */
@Composable
fun PrayerCheckerContent(statuses: List<PrayerChecker>, homeView: HomeView) {
    val renderer = ItemContentRenderer(statuses, homeView)
    LazyRow(
        contentPadding = PaddingValues(horizontal = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        items(count = statuses.size) { index -> renderer.renderItem(this, index) }
    }
}
