/*
 * Opens the content for one chosen reciter by passing it to view.showContent on click.
 */
package app.quran.ui

import app.quran2.Reciter2
import alredor.shared.app.quran.QuranView2

internal class BookSelectAction(
    private val view: QuranView2,
    private val reciter: Reciter2
) {
    fun onClick() {
        view.showContent(reciter)
    }
}
