/*
 * Shows one dua as a tappable card with its localized title and the first lines of its localized
 * body. A tap calls homeView.openDua with this dua item.
 */
package app.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.compose.base.debounceClick
import app.compose.base.localized
import app.db.DuaItem
import app.event.HomeView

/**
 * The dua card: title and the start of the text; a tap opens the dua.
 */
@Composable
fun RandomDuaContent(duaItem: DuaItem, homeView: HomeView) {
    ElevatedCard(modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp)) {
        // The click comes before the padding, so taps on the padded edge also open the dua.
        Column(
            modifier = Modifier.fillMaxWidth().debounceClick { homeView.openDua(duaItem) }.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            Text(duaItem.title.localized(), style = MaterialTheme.typography.titleMedium)
            // A body longer than four lines ends in an ellipsis, so the card never shows the full
            // text.
            Text(duaItem.body.localized(), maxLines = 4, overflow = TextOverflow.Ellipsis)
        }
    }
}
