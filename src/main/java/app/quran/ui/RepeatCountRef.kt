/*
 * Callback that asks the view to switch its repeat count when invoked.
 */
package app.quran.ui

import alredor.shared.app.quran.QuranView

internal class RepeatCountRef(
    private val view: QuranView,
) : () -> Unit {
    override fun invoke() {
        switchRepeatCount()
    }

    private fun switchRepeatCount() {
        view.onSwitchRepeatCount()
    }
}
