/*
 * Adapts QuranView.onClickPlayPrevious into a no-argument function usable as a click handler.
 */
package app.quran.ui

import alredor.shared.app.quran.QuranView

class PlayPreviousReference(
    private val receiver: QuranView,
) : () -> Unit {
    override fun invoke() {
        callPlayPrevious()
    }

    private fun callPlayPrevious() {
        receiver.onClickPlayPrevious()
    }
}
