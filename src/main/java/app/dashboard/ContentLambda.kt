/*
 * Each invocation builds a new StateValueLambda and gives it to the event sink instead of calling
 * onSelect itself, so onSelect(reminder.id) runs only when that sink invokes it.
 */
package app.dashboard

import app.compose.base.EventSink
import app.event.ExcuseReminder

internal class ContentLambda(
    private val cutter: EventSink,
    private val onSelect: (String) -> Unit,
    private val reminder: ExcuseReminder,
) : () -> Unit {
    override fun invoke() {
        val state = StateValueLambda(onSelect, reminder)
        cutter.onEvent(state)
    }
}
