/*
 * Draws one card of the extra-permission row: a title, the entry's description and a row of icon
 * buttons, each connected to HomeView through a small callback class. Tapping the whole card goes
 * through ItemSelectAction, which calls removePlace for this entry. The index comes from
 * LazyRowContent, which sets the item count to this list's size, so items[index] stays in range.
 */
package app.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.base.debounceClick
import app.compose.base.localizedString
import app.compose.components.rememberAnnotatedString
import app.event.HomeView
import app.permission.extra.DeviceExtraPermission
import app.resources.LocalizedStrings

class LazyItemContent(
    private val items: List<DeviceExtraPermission>,
    private val homeView: HomeView,
) {
    /**
     * The LazyItemScope is passed in because fillParentMaxHeight exists only inside that scope,
     * which is why the with(scope) block is needed.
     */
    @Composable
    fun renderLazyItem(scope: LazyItemScope, index: Int) {
        val place = items[index]
        Column(
            modifier = with(scope) { Modifier.fillParentMaxHeight() }
                .debounceClick(ItemSelectAction(homeView, place)),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The title is the same localized string on every card; only the description below it
            // changes from entry to entry.
            Text(
                text = localizedString(LocalizedStrings.mainStrings.extraPermissions),
                style = MaterialTheme.typography.titleMedium
            )
            Text(text = rememberAnnotatedString(place.description))
            // Modifier.align(Alignment.End) comes from the Column scope and moves the button row
            // to the trailing edge of the card.
            Row(modifier = Modifier.align(Alignment.End)) {
                // The open button appears only until the permission has been opened. The done
                // button is always shown.
                if (!place.opened) {
                    OutlinedButton(onClick = ItemEditAction(homeView, place)) {
                        Icon(Icons.Default.Add, contentDescription = null)
                    }
                }
                OutlinedButton(onClick = ItemDeleteAction(homeView, place)) {
                    Icon(Icons.Default.Delete, contentDescription = null)
                }
            }
        }
    }
}
