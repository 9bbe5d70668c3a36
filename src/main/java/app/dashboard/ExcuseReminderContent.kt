/*
 * Draws a check-icon button for one excuse reminder. Pressing it runs a ContentLambda, which sends
 * the selection of reminder.id through the event sink that was passed in.
 */
package app.dashboard

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import app.compose.base.EventSink
import app.event.ExcuseReminder

internal class ExcuseReminderContent(
    private val onSelect: (String) -> Unit,
    private val reminder: ExcuseReminder,
) {
    /**
     * The sink is passed on every call and not stored, so each composition connects the button to
     * the sink its caller supplies.
     */
    @Composable
    fun renderExcuseItem(cutter: EventSink) {
        Button(
            onClick = ContentLambda(cutter, onSelect, reminder)
        ) {
            // With a null contentDescription the icon has no accessibility label of its own.
            Icon(Icons.Default.Check, contentDescription = null)
        }
    }
}
