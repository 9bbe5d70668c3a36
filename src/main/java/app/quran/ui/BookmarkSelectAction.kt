package app.quran.ui

import app.db.QuranBookmark
import alredor.shared.app.quran.QuranView

internal class BookmarkSelectAction(
    private val view: QuranView,
    private val bookmark: QuranBookmark
) : Function0<Unit> {
    /**
     * Opens this bookmark in the book, then hides the loading indicator.
     */
    override fun invoke() {
        view.showBookmark(bookmark)
        view.hideLoading()
    }
}
