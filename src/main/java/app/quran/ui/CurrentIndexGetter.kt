/*
 * Returns the list's current first visible item index on every call, not a snapshot.
 */
package app.quran.ui

import androidx.compose.foundation.lazy.LazyListState

internal class CurrentIndexGetter(
    private val listState: LazyListState,
) : () -> Int {
    override fun invoke(): Int {
        return listState.firstVisibleItemIndex
    }
}
