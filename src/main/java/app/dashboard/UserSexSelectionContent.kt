/*
 * Shows a tappable card that asks the user to pick a sex, with a title and description from the
 * main strings. The choice itself happens wherever the caller's onClick leads.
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
import androidx.compose.ui.unit.dp
import app.compose.base.debounceClick
import app.compose.base.localizedString
import app.resources.LocalizedStrings

/**
 * Asks the user to choose a sex; a tap calls onClick.
 */
@Composable
fun UserSexSelectionContent(onClick: () -> Unit) {
    ElevatedCard(modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp)) {
        // The debounced click wraps the padded column, so the whole card surface forwards taps to
        // onClick.
        Column(
            modifier = Modifier.fillMaxWidth().debounceClick(onClick).padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            Text(localizedString(LocalizedStrings.mainStrings.selectSexTitle), style = MaterialTheme.typography.titleMedium)
            Text(localizedString(LocalizedStrings.mainStrings.selectSexDescription))
        }
    }
}
