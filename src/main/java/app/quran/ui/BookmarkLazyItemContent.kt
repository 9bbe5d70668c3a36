/*
 * Builds one row of the bookmark list. It looks up the bookmark by index, remembers a fresh
 * double-click state for the row, and shares that state between the row tap (select) and its
 * delete button, so both clicks pass through one guard.
 */
package app.quran.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ListItem
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.compose.base.DoubleClickState
import app.compose.base.clickableWithState
import app.compose.base.rememberDoubleClickState
import app.db.QuranBookmark
import alredor.shared.app.quran.QuranView

class BookmarkLazyItemContent(
    private val items: List<QuranBookmark>,
    private val view: QuranView
) {
    @Composable
    fun renderItem(scope: LazyItemScope, index: Int) {
        // index comes from the lazy list and must lie within items, otherwise this throws
        // IndexOutOfBoundsException.
        val bookmark: QuranBookmark = items[index]
        val clickState: DoubleClickState = rememberDoubleClickState()
        val modifier: Modifier = Modifier.clickableWithState(
            clickState,
            BookmarkSelectAction(view, bookmark)
        )
        ListItem(
            headlineContent = { BookmarkTitleContent(bookmark).renderTitle() },
            modifier = modifier,
            trailingContent = {
                BookmarkDeleteButtonContent(clickState, view, bookmark).renderDeleteButton()
            }
        )
    }
}
