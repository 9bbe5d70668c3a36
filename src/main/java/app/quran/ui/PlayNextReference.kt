/*
 * Adapts QuranView.onClickPlayNext into a no-argument function usable as a click handler.
 */
package app.quran.ui

import alredor.shared.app.quran.QuranView

class PlayNextReference(
    private val receiver: QuranView,
) : () -> Unit {
    override fun invoke() {
        callPlayNext()
    }

    private fun callPlayNext() {
        receiver.onClickPlayNext()
    }
}
