package app.tabs

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.TabPosition
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.lerp

// Moves and resizes the indicator between the current and the target tab while the pager scrolls.
fun Modifier.indicatorModifier(
    pagerState: PagerState,
    tabPositions: List<TabPosition>
): Modifier {
    // With no pages, the modifier is returned unchanged.
    if (pagerState.pageCount == 0) return this

    // Pages beyond the last tab fall back to the last tab. tabPositions must not be empty.
    val currentIndex = Math.min(tabPositions.lastIndex, pagerState.currentPage)

    val currentTab = tabPositions[currentIndex]

    val nextIndex = pagerState.targetPage

    // When the target page has no tab, the indicator stays on the current tab.
    val nextTab = tabPositions.getOrNull(nextIndex)

    val indicatorWidth: Dp
    val indicatorOffset: Dp

    if (nextTab != null) {
        val pageDistance = Math.abs(nextIndex - pagerState.currentPage)
        val fraction = Math.abs(pagerState.currentPageOffsetFraction) / Math.max(1, pageDistance)

        // The fraction is made non-negative and scaled by the page distance so lerp moves toward
        // the target tab. Taking the absolute value keeps the width from going negative.
        indicatorWidth = lerp(
            start = currentTab.width,
            stop = nextTab.width,
            fraction = fraction
        ).let { Dp(Math.abs(it.value)) }

        indicatorOffset = lerp(
            start = currentTab.left,
            stop = nextTab.left,
            fraction = fraction
        )
    } else {
        indicatorWidth = currentTab.width
        indicatorOffset = currentTab.left
    }

    return fillMaxWidth()
        .wrapContentSize(Alignment.BottomStart)
        .offset(x = indicatorOffset)
        .width(indicatorWidth)
}
