/*
 * Wraps BottomBarContent in multipleEventsCutter, so the navigation button gets its EventListener
 * from that wrapper instead of from the caller, while the state, view and double-click holder pass
 * through unchanged.
 */
package app.checker

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.compose.base.DoubleClickState
import app.compose.base.multipleEventsCutter
import alredor.shared.app.prayerchecker.CalendarView

@Suppress("KDocMissingDocumentation", "Indentation")
internal class BottomBarSlot(
    private val doubleClick: DoubleClickState,
    private val state: State<CalendarView.Model>,
    private val view: CalendarView,
) {
    @Composable
    fun content() {
        multipleEventsCutter { cutter ->
            BottomBarContent(
                doubleClick,
                state,
                view,
            ).content(cutter = cutter)
        }
    }
}
