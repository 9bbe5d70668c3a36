/*
 * Wraps a QuranView2 so its dismiss call can be passed on as a no-argument function reference.
 */
package app.quran.ui

import alredor.shared.app.quran.QuranView2

internal class BookSettingsBackReference(private val receiver: QuranView2) {
    fun invokeBookNavigateBack() {
        receiver.dismiss()
    }
}
