package app.quran.ui

import alredor.shared.app.quran.QuranView2

/**
 * Back-navigation callback that forwards to dismiss.
 */
class NavigateBackRef(private val quran: QuranView2) : () -> Unit {
    fun navigateBack() {
        quran.dismiss()
    }

    override fun invoke() = navigateBack()
}
