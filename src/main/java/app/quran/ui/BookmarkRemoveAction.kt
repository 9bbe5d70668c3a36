/*
 * This remove action is run through the double-click state, and the view performs the deletion.
 */
package app.quran.ui

import app.db.QuranBookmark
import alredor.shared.app.quran.QuranView

internal class BookmarkRemoveAction(
    private val view: QuranView,
    private val bookmark: QuranBookmark
) : Function0<Unit> {
    /**
     * Deletes this bookmark in the view.
     */
    override fun invoke() {
        view.deleteBookmark(bookmark)
    }
}
