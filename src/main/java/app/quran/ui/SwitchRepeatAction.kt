/*
 * Click handler that passes a RepeatCountRef for the view to the DoubleClickState's handleClick.
 */
package app.quran.ui

import app.compose.base.DoubleClickState
import alredor.shared.app.quran.QuranView

internal class SwitchRepeatAction(
    private val handle: DoubleClickState,
    private val view: QuranView,
) : () -> Unit {
    override fun invoke() {
        handle.handleClick(RepeatCountRef(view))
    }
}
