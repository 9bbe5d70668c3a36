/*
 * Chooses the top-bar action icons from the current CalendarView.Model and binds each one to an
 * action object that passes a view-bound reference to the given EventListener rather than calling
 * the view directly.
 */
package app.checker

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.compose.base.EventListener
import alredor.shared.app.prayerchecker.CalendarView
import alredor.shared.app.prayerchecker.CheckerState

@Suppress("KDocMissingDocumentation", "Indentation")
internal class ActionsContent(
    private val state: State<CalendarView.Model>,
    private val view: CalendarView,
) {
    @Composable
    fun content(cutter: EventListener) {
        // Branch order matters: edit mode is tested first, so menuAvailable is ignored while
        // editing. For example, editMode not idle with selectionCount 0 shows no button at all.
        when {
            state.value.editMode != CheckerState.CheckerIdle.instance -> {
                if (state.value.selectionCount > 0) {
                    IconButton(
                        onClick = FinishEditAction(cutter, view),
                        content = { Icon(Icons.Default.Check, contentDescription = null) },
                    )
                }
            }
            !state.value.menuAvailable -> {
                // do nothing
            }
            else -> {
                // Outside edit mode with the menu available, two buttons appear, edit then date
                // range, in that order.
                IconButton(
                    onClick = SwitchEditModeAction(cutter, view),
                    content = { Icon(Icons.Default.Edit, contentDescription = null) },
                )
                IconButton(
                    onClick = SwitchEditModeYearsAction(cutter, view),
                    content = { Icon(Icons.Default.DateRange, contentDescription = null) },
                )
            }
        }
    }
}
