package app.quran.ui

import alredor.shared.app.quran.QuranView2

/**
 * Same forwarding as NavigateBackRef: calls dismiss on the view.
 */
internal class SettingsNavigateBackRef(
    private val receiver: QuranView2
) {
    operator fun invoke() {
        receiver.dismiss()
    }
}
