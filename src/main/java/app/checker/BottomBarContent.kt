/*
 * Draws the navigation icon slot: a close button while the checker is in edit mode, otherwise a
 * back button. Both send their clicks through the given EventListener as view-bound references.
 */
package app.checker

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.backpress.NavBackButton
import app.compose.base.DoubleClickState
import app.compose.base.EventListener
import alredor.shared.app.prayerchecker.CalendarView
import alredor.shared.app.prayerchecker.CheckerState

@Suppress("KDocMissingDocumentation", "Indentation")
internal class BottomBarContent(
    private val doubleClick: DoubleClickState,
    private val state: State<CalendarView.Model>,
    private val view: CalendarView,
) {
    @Composable
    fun content(cutter: EventListener) {
        when {
            // Any editMode other than the idle instance counts as editing, and the close button
            // stays disabled whenever doubleClick.isEnabled is false.
            state.value.editMode != CheckerState.CheckerIdle.instance ->
                IconButton(
                    onClick = CloseEditModeAction(cutter, view),
                    enabled = doubleClick.isEnabled,
                    content = { Icon(Icons.Default.Close, contentDescription = null) },
                )
            else ->
                NavBackButton(onClick = NavigateBackAction(cutter, view))
        }
    }
}
