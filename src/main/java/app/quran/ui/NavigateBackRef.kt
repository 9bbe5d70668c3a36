package app.quran.ui

import alredor.shared.app.quran.QuranView2

/**
 * Wraps the view so back clicks can be passed as ::invoke.
 */
internal class NavigateBackRef(
    private val receiver: QuranView2
) {
    operator fun invoke() {
        receiver.onNavigateBack()
    }
}
