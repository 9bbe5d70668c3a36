/*
 * Jumps the list, without animation, so the item at the range's page number is first.
 */
package app.quran.ui

import androidx.compose.foundation.lazy.LazyListState
import app.quran2.QuranRange

internal class ScrollToPageCoroutine(
    private val listState: LazyListState,
    private val range: QuranRange
) {
    suspend fun run() {
        val pageNumber = range.page
        listState.scrollToItem(pageNumber)
    }
}
