package app.quran.ui

import app.db.QuranBookmark
import alredor.shared.app.quran.QuranView

internal class BookmarkSelectAction(
    private val view: QuranView,
    private val bookmark: QuranBookmark
) : Function0<Unit> {
    /**
     * Shows the reciter list for this bookmark, then hides the loading indicator.
     */
    override fun invoke() {
        view.showReciterList(bookmark)
        view.hideLoading()
    }
}
