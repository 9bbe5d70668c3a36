package app.backpress

import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.derivedStateOf

private class PageScrollState(
    private val scrollState: LazyListState
) : BookInfo {
    // The largest visible item is taken as the size of one page.
    private val pageSizeState = derivedStateOf {
        // With no visible item the page size is taken as 0.
        (scrollState.layoutInfo.visibleItemsInfo.asSequence().map { it.size }.maxOrNull() ?: 0).toFloat()
    }

    private val pageSize: Float
        get() = pageSizeState.value

    private val pageCount: Int
        get() = scrollState.layoutInfo.totalItemsCount

    override val currentOffset: Float
        get() = scrollState.firstVisibleItemIndex * pageSize + scrollState.firstVisibleItemScrollOffset

    override fun getMaxOffset(maxHeight: Int): Float {
        // Content shorter than the viewport gives 0, e.g. 2 pages of 500 in a 1200 viewport.
        return (pageSize * pageCount - maxHeight).coerceAtLeast(0f)
    }

    // Scrolls directly when the target lies within one viewport, otherwise jumps to the target item.
    override suspend fun scrollBy(maxHeight: Int, offset: Float) {
        val distance = offset - currentOffset
        if (kotlin.math.abs(distance) <= maxHeight) {
            scrollState.scrollBy(distance)
        } else {
            scrollToOffset(maxHeight, offset)
        }
    }

    private suspend fun scrollToOffset(maxHeight: Int, offset: Float) {
        val targetOffset = offset.toDouble().coerceIn(0.0, getMaxOffset(maxHeight).toDouble())
        val pageSizeDouble = pageSize.toDouble()
        val index = (targetOffset / pageSizeDouble)
            .toInt()
            .coerceAtLeast(0)
            .coerceAtMost(pageCount - 1)
        // Remainder within the page, e.g. target 2600 with page 800 gives index 3, scroll 200.
        val scroll = (targetOffset - index * pageSizeDouble)
            .toInt()
            .coerceAtLeast(0)
        scrollState.scrollToItem(index, scroll)
    }
}
