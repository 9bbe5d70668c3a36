/*
 * When invoked, reads viewModel.r() at that moment and hands the result to
 * QuranView.selectReciter.
 */
package app.quran.ui

import a0.a0_2
import alredor.shared.app.quran.QuranView

class SeekToCurrentPageAction(
    private val quranView: QuranView,
    private val viewModel: a0_2,
) : () -> Unit {
    override fun invoke() {
        seekToCurrentPage()
    }

    private fun seekToCurrentPage() {
        quranView.selectReciter(viewModel.r())
    }
}
