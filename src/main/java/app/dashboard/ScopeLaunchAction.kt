package app.dashboard

import base.ClickHandler

/**
 * The handler decides whether and when the wrapped action runs.
 */
internal class ScopeLaunchAction(
    private val handler: ClickHandler,
    private val action: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        handler.handleClick(action)
    }
}
