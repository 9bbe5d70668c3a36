package app.quran.ui

import androidx.compose.foundation.lazy.LazyListState
import app.quran2.QuranIndex

internal class ScrollToPageCoroutine(
    private val listState: LazyListState,
    private val range: QuranIndex
) {
    suspend fun run() {
        // The page is used directly as the item index. The jump is not animated.
        val pageNumber = range.page
        listState.scrollToItem(pageNumber)
    }
}
