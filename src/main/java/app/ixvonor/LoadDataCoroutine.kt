package app.ixvonor

import androidx.compose.foundation.lazy.LazyListState

class LoadDataCoroutine(
    private val first: LazyListState,
    private val second: LazyListState,
) {
    // Scrolls both lists back to the top, one after the other.
    suspend operator fun invoke() {
        first.scrollToItem(0)
        // Runs only after the first list has finished scrolling to the top.
        second.scrollToItem(0)
    }
}
