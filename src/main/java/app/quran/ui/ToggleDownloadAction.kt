/*
 * On toggle, hands the page to the view's showPage, whatever its downloaded state.
 */
package app.quran.ui

import app.quran2.PageDownload
import alredor.shared.app.quran.QuranView2

internal class ToggleDownloadAction(
    private val view: QuranView2,
    private val page: PageDownload
) {
    fun toggle() {
        view.showPage(page)
    }
}
