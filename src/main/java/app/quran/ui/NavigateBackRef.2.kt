package app.quran.ui

import alredor.shared.app.quran.QuranView2

/**
 * Back-navigation callback that forwards to onNavigateBack.
 */
class NavigateBackRef(private val quran: QuranView2) : () -> Unit {
    fun navigateBack() {
        quran.onNavigateBack()
    }

    override fun invoke() = navigateBack()
}
