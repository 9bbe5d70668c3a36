/*
 * Back-button handler that wraps the view in a NavigateBackRef and hands it to the listener,
 * leaving dismissal to that reference.
 */
package app.checker

import app.compose.base.EventListener
import alredor.shared.app.prayerchecker.CalendarView

@Suppress("KDocMissingDocumentation", "Indentation")
internal class NavigateBackAction(
    private val callback: EventListener,
    private val view: CalendarView,
) : () -> Unit {
    override fun invoke() {
        callback.onEvent(NavigateBackRef(view))
    }
}
