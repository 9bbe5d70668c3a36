/*
 * Supplies the top app bar's action icons: inside the actions row it wraps ActionsContent in
 * multipleEventsCutter, which provides the EventListener the buttons report their clicks to.
 */
package app.checker

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.compose.base.multipleEventsCutter
import alredor.shared.app.prayerchecker.CalendarView

@Suppress("KDocMissingDocumentation", "Indentation")
internal class TopBarContent(
    private val state: State<CalendarView.Model>,
    private val view: CalendarView,
) {
    @Composable
    fun RowScope.content() {
        multipleEventsCutter { cutter ->
            ActionsContent(
                state,
                view,
            ).content(cutter = cutter)
        }
    }
}
