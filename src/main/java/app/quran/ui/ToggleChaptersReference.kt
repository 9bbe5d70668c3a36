/*
 * Adapts QuranView.onClickToggleChapters into a no-argument function, so a button can trigger it
 * on click.
 */
package app.quran.ui

import alredor.shared.app.quran.QuranView

class ToggleChaptersReference(
    private val receiver: QuranView,
) : () -> Unit {
    override fun invoke() {
        callToggleChapters()
    }

    private fun callToggleChapters() {
        receiver.onClickToggleChapters()
    }
}
