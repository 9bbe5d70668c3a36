/*
 * Adapts QuranView.onClickStop into a no-argument function usable as a click handler.
 */
package app.quran.ui

import alredor.shared.app.quran.QuranView

class StopReference(
    private val receiver: QuranView,
) : () -> Unit {
    override fun invoke() {
        callStop()
    }

    private fun callStop() {
        receiver.onClickStop()
    }
}
