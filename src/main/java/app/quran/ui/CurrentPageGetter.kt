/*
 * Reports the first visible list item index as the current page, read fresh on each call.
 */
package app.quran.ui

import androidx.compose.foundation.lazy.LazyListState

internal class CurrentPageGetter(
    private val listState: LazyListState,
) : () -> Int {
    override fun invoke(): Int {
        return listState.firstVisibleItemIndex
    }
}
