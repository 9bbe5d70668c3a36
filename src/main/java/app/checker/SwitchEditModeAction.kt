/*
 * Edit-button handler that wraps the view in a SwitchEditModeRef and hands it to the listener
 * instead of calling the view.
 */
package app.checker

import app.compose.base.EventListener
import alredor.shared.app.prayerchecker.CalendarView

@Suppress("KDocMissingDocumentation", "Indentation")
internal class SwitchEditModeAction(
    private val callback: EventListener,
    private val view: CalendarView,
) : () -> Unit {
    override fun invoke() {
        callback.onEvent(SwitchEditModeRef(view))
    }
}
