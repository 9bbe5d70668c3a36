/*
 * Calls QuranView.onClickPlayPrevious when invoked, the same call PlayPreviousReference makes,
 * under a separate type.
 */
package app.quran.ui

import alredor.shared.app.quran.QuranView

class VerticalPlayPreviousReference(
    private val receiver: QuranView,
) : () -> Unit {
    override fun invoke() {
        callPlayPreviousVertical()
    }

    private fun callPlayPreviousVertical() {
        receiver.onClickPlayPrevious()
    }
}
