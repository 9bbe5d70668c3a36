/*
 * Draws the trash icon at the end of a bookmark row; pressing it passes through the row's shared
 * double-click state to a remove action for this bookmark.
 */
package app.quran.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import app.compose.base.DoubleClickState
import app.db.QuranBookmark
import alredor.shared.app.quran.QuranView

internal class BookmarkDeleteButtonContent(
    private val clickState: DoubleClickState,
    private val view: QuranView,
    private val bookmark: QuranBookmark
) {
    @Composable
    fun renderDeleteButton() {
        // enabled follows clickState.isEnabled, so the same state object that guards the row's
        // select tap also decides whether delete can be pressed.
        IconButton(
            onClick = BookmarkDeleteClick(clickState, view, bookmark),
            enabled = clickState.isEnabled,
            content = {
                Icon(
                    imageVector = Icons.Default.Delete,
                    contentDescription = null
                )
            }
        )
    }
}
