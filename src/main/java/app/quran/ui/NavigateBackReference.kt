/*
 * Wraps a QuranView2 so its dismiss call can be passed on as a function reference.
 */
package app.quran.ui

import alredor.shared.app.quran.QuranView2

internal class NavigateBackReference(private val receiver: QuranView2) {
    fun invokeNavigateBack() {
        receiver.dismiss()
    }
}
