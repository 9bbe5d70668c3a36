/*
 * Adapts QuranView.onSwitchToLandscape into a no-argument function, so a button can trigger it on
 * click.
 */
package app.quran.ui

import alredor.shared.app.quran.QuranView

class SwitchToLandscapeReference(
    private val receiver: QuranView,
) : () -> Unit {
    override fun invoke() {
        callSwitchToLandscape()
    }

    private fun callSwitchToLandscape() {
        receiver.onSwitchToLandscape()
    }
}
