package app.quran.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.coerceAtLeast
import app.backpress.ScrollbarDefaults
import app.backpress.ScrollbarStyle

/**
 * Reads the scroll position of a lazy list for [VerticalScrollbar].
 */
class ScrollbarAdapter(val listState: LazyListState)

@Composable
fun rememberScrollbarAdapter(listState: LazyListState): ScrollbarAdapter =
    remember(listState) { ScrollbarAdapter(listState) }

/**
 * A thumb along the right edge showing which part of the list is visible: its height is the share
 * of visible items, its offset the share of items scrolled past. Nothing is drawn while the list
 * is empty.
 */
@Composable
fun VerticalScrollbar(
    adapter: ScrollbarAdapter,
    modifier: Modifier = Modifier,
    style: ScrollbarStyle = ScrollbarDefaults.defaultColors(),
) {
    val layoutInfo = adapter.listState.layoutInfo
    val total = layoutInfo.totalItemsCount
    BoxWithConstraints(modifier.fillMaxHeight().width(style.thickness)) {
        if (total > 0) {
            val thumbHeight = (maxHeight * (layoutInfo.visibleItemsInfo.size.toFloat() / total))
                .coerceAtLeast(style.minimalHeight)
            val thumbOffset = (maxHeight - thumbHeight) *
                (adapter.listState.firstVisibleItemIndex.toFloat() /
                    (total - layoutInfo.visibleItemsInfo.size).coerceAtLeast(1))
            Box(
                Modifier
                    .offset(y = thumbOffset)
                    .width(style.thickness)
                    .height(thumbHeight)
                    .background(style.unhoverColor, style.shape)
            )
        }
    }
}
