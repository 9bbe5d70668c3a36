/*
 * Renders the dashboard's update row for an active update state, picking its content by the
 * state's type inside one padded column. Available and Downloaded each show a title and a
 * right-aligned text button, wired to onSettings or onFinish. InProgress shows a downloading text
 * and a determinate progress bar. The caller supplies both handlers, so this function starts and
 * finishes nothing itself.
 */
package app.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.base.stringResource
import app.resources.LocalizedStrings
import app.shared.UpdateState

/**
 * The dashboard's update row: an available update offers to start it (onSettings), a running one
 * shows its progress (a fraction from 0 to 1), a downloaded one offers to finish it (onFinish).
 */
@Composable
fun LazyItemScope.updateAvailableContent(
    state: UpdateState.ActiveUpdateState,
    onSettings: () -> Unit,
    onFinish: () -> Unit,
) {
    // fillParentMaxWidth needs the LazyItemScope receiver, so this row can only be placed as a
    // lazy list item.
    Column(
        modifier = Modifier.fillParentMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        when (state) {
            is UpdateState.Available -> {
                Text(stringResource(LocalizedStrings.updateAvailable), style = MaterialTheme.typography.titleMedium)
                TextButton(onClick = onSettings, modifier = Modifier.align(Alignment.End)) {
                    Text(stringResource(LocalizedStrings.updateButton))
                }
            }
            is UpdateState.InProgress -> {
                // percentage is a 0–1 fraction for the bar, so it is multiplied by 100 for the
                // text; 0.5 is passed as 50.0.
                Text(stringResource(LocalizedStrings.updateDownloading, state.percentage * 100))
                LinearProgressIndicator(progress = { state.percentage }, modifier = Modifier.fillMaxWidth())
            }
            is UpdateState.Downloaded -> {
                Text(stringResource(LocalizedStrings.updateDownloaded), style = MaterialTheme.typography.titleMedium)
                TextButton(onClick = onFinish, modifier = Modifier.align(Alignment.End)) {
                    Text(stringResource(LocalizedStrings.updateRestartButton))
                }
            }
        }
    }
}
