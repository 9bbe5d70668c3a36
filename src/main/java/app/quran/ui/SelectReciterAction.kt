/*
 * Click handler for a reciter row that passes the captured reciter to quran.showError.
 */
package app.quran.ui

import app.quran2.Reciter
import alredor.shared.app.quran.QuranView2

class SelectReciterAction(private val quran: QuranView2, private val reciter: Reciter) : () -> Unit {
    override fun invoke() {
        quran.showError(reciter)
    }
}
