/*
 * Draws one lazy-list row for the PrayerChecker at a given index in items. The row is a
 * full-width, centered column with a title, the checker's time and a close button aligned to the
 * end. Tapping the row goes through debounceClick with ItemSelectAction. The close button runs
 * ItemRemoveAction, and both actions get the same view and checker. PlaylistRowBuilder makes one
 * renderer per list build and calls renderItem for each index.
 */
package app.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.base.debounceClick
import app.compose.base.stringResource
import app.compose.base.localizedString
import app.settings.formatTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import app.resources.LocalizedStrings
import app.event.HomeView
import app.db.PrayerChecker

class ItemContentRenderer(private val items: List<PrayerChecker>, private val view: HomeView) {
    @Composable
    fun renderItem(scope: LazyItemScope, index: Int) {
        // The index must lie within items. PlaylistRowBuilder passes count = list.size, so
        // lazy-list indices stay in range.
        val checker = items[index]
        // fillParentMaxWidth is a LazyItemScope member, so with(scope) is needed to reach it.
        Column(
            modifier = with(scope) { Modifier.fillParentMaxWidth() }
                .debounceClick(ItemSelectAction(view, checker)),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The title comes from a fixed resource, so every row shows the same text.
            Text(
                localizedString(LocalizedStrings.strings.prayerName),
                style = MaterialTheme.typography.titleMedium
            )
            // Converts the stored instant to local time in the device's current zone, then inserts
            // the formatted time into the timeFormat string.
            Text(stringResource(LocalizedStrings.strings.timeFormat, checker.time.toLocalDateTime(TimeZone.currentSystemDefault()).formatTime()))
            TextButton(
                onClick = ItemRemoveAction(view, checker),
                modifier = Modifier.align(Alignment.End)
            ) {
                Icon(Icons.Default.Close, contentDescription = null)
            }
        }
    }
}
