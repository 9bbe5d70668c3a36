/*
 * Lays out the extra-permission reminder as a horizontally scrolling row with 8 dp side padding
 * and 8 dp between items. The LazyRowContent built from the reminder and homeView decides which
 * items appear.
 */
package app.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.event.ExtraPermissionReminder
import app.event.HomeView

/**
 * The extra-permission card: one item per permission in a horizontal list.
 */
@Composable
fun ExtraPermissionContent(reminder: ExtraPermissionReminder, homeView: HomeView) {
    LazyRow(
        contentPadding = PaddingValues(horizontal = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        content = LazyRowContent(reminder, homeView)
    )
}
