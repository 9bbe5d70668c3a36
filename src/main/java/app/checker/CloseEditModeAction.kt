/*
 * Close-button handler that wraps the view in a CloseEditModeRef and hands it to the listener
 * instead of acting directly.
 */
package app.checker

import app.compose.base.EventListener
import alredor.shared.app.prayerchecker.CalendarView

@Suppress("KDocMissingDocumentation", "Indentation")
internal class CloseEditModeAction(
    private val callback: EventListener,
    private val view: CalendarView,
) : () -> Unit {
    override fun invoke() {
        callback.onEvent(CloseEditModeRef(view))
    }
}
