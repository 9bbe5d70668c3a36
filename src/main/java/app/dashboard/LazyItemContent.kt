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
import base.clickableArea
import base.resolveString
import components.annotatedString
import app.event.HomeView
import app.permission.extra.DeviceExtraPermission
import resources.appStrings

/**
 * Renders one extra-permission card. The index must be within items.
 */
class LazyItemContent(
    private val items: List<DeviceExtraPermission>,
    private val homeView: HomeView,
) {
    @Composable
    fun renderLazyItem(scope: LazyItemScope, index: Int) {
        val place = items[index]
        Column(
            modifier = with(scope) { Modifier.fillParentMaxHeight() }
                .clickableArea(ItemSelectAction(homeView, place)),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(
                text = resolveString(appStrings().placesTitle),
                style = MaterialTheme.typography.titleMedium
            )
            Text(text = annotatedString(place.description))
            Row(modifier = Modifier.align(Alignment.End)) {
                // The add button appears only when the place allows adding. The delete button is
                // always shown.
                if (place.canAdd) {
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
