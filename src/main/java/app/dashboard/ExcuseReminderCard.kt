/*
 * Shows a card for an ongoing excuse with a title from the calendar strings and a right-aligned
 * button. The button's click passes the excuse's id to a handler built from homeView.
 */
package app.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.base.localizedString
import app.event.ExcuseReminder
import app.event.HomeView
import app.resources.LocalizedStrings

/**
 * The card of an ongoing excuse: its text and a button that finishes the excuse.
 */
@Composable
fun excuseReminderContent(reminder: ExcuseReminder, homeView: HomeView) {
    ElevatedCard(modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp)) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            Text(localizedString(LocalizedStrings.calendarStringsDefault.excuseText), style = MaterialTheme.typography.titleMedium)
            // An ExuseStateFinishHandler is created on each click and invoked with
            // reminder.excuse.id; the reminder is read only for that id.
            TextButton(
                onClick = { ExuseStateFinishHandler(homeView)(reminder.excuse.id) },
                modifier = Modifier.align(Alignment.End)
            ) {
                // The label comes from excuseFinishLabel(), looked up through localizedString.
                Text(localizedString(LocalizedStrings.calendarStringsDefault.excuseFinishLabel()))
            }
        }
    }
}
