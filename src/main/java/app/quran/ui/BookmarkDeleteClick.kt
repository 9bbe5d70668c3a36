/*
 * Click handler for the delete icon: it hands a remove action to the double-click state instead of
 * deleting directly.
 */
package app.quran.ui

import app.compose.base.DoubleClickState
import app.db.QuranBookmark
import alredor.shared.app.quran.QuranView

internal class BookmarkDeleteClick(
    private val clickState: DoubleClickState,
    private val view: QuranView,
    private val bookmark: QuranBookmark
) : Function0<Unit> {
    override fun invoke() {
        clickState.handleClick(BookmarkRemoveAction(view, bookmark))
    }
}
