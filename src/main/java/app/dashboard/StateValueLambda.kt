/*
 * Passes the reminder's id to onSelect when invoked; ContentLambda builds one of these per click
 * and hands it to an event sink.
 */
package app.dashboard

import app.event.ExcuseReminder

internal class StateValueLambda(
    private val onSelect: (String) -> Unit,
    private val reminder: ExcuseReminder,
) : () -> Unit {
    override fun invoke() {
        onSelect(reminder.id)
    }
}
