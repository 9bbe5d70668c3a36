/*
 * Adapts QuranView.onClickPause into a no-argument function usable as a click handler.
 */
package app.quran.ui

import alredor.shared.app.quran.QuranView

class PauseReference(
    private val receiver: QuranView,
) : () -> Unit {
    override fun invoke() {
        callPause()
    }

    private fun callPause() {
        receiver.onClickPause()
    }
}
