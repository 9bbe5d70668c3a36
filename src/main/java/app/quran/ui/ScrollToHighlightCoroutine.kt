/*
 * Brings a selected ayah into view. It gathers the ayah's boxes in list coordinates, jumps to the
 * ayah's page if another page is first, then picks an animated scroll from where the ayah sits in
 * the viewport.
 */
package app.quran.ui

import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import app.quran2.QuranBookInfo
import alredor.shared.app.quran.findAyahPage

/**
 * Scrolls the list so that the highlighted ayah is visible.
 */
internal suspend fun scrollToHighlight(
    selectionState: State<SelectedAyah?>,
    bookInfo: QuranBookInfo,
    listState: LazyListState,
    topPadding: Float,
    viewportSize: IntSize,
    density: Float,
    imageOffset: IntOffset,
) {
    // With no selection, or an ayah with no known page, there is nothing to scroll to.
    val selected = selectionState.value ?: return
    val pageInfo = findAyahPage(bookInfo, selected.surah, selected.ayah) ?: return

    // All coordinates of the selected ayah, scaled and moved into list space.
    val correctedCoordinates = bookInfo.coordinates
        .filter { selected.surah == it.surah && selected.ayah == it.ayah }
        .map { coordinate ->
            coordinate.copy(
                posY = (coordinate.posY * density + imageOffset.y).toInt()
            )
        }

    if (correctedCoordinates.isEmpty()) {
        return
    }

    val minYPosition: Int =
        correctedCoordinates.minOf { it.posY }
    // For example, boxes at y 100 and y 140, each 40 high, span 100 to 180.
    val maxYPosition: Int =
        correctedCoordinates.maxOf { it.posY + it.height }

    if (pageInfo.page != listState.firstVisibleItemIndex) {
        // The jump leaves topPadding above the ayah, but the offset is never below 5.
        val yMin = (minYPosition - topPadding).coerceAtLeast(5f)
        listState.scrollToItem(pageInfo.page, yMin.toInt())
    }

    val viewportHeight = viewportSize.height
    val scrollOffset = listState.firstVisibleItemScrollOffset.toFloat()
    val viewportBottom = viewportHeight + scrollOffset
    // A selection taller than the viewport is cut to viewport height, so only its top part has to
    // fit.
    val selectionBottom = (maxYPosition - minYPosition).coerceAtMost(viewportHeight) + minYPosition

    val pageCoordinate = bookInfo.coordinates.last { it.page == pageInfo.page }
    val lastOnPage = pageCoordinate.copy(
        posY = (pageCoordinate.posY * density + imageOffset.y).toInt()
    )

    // A selection that ends on the page's last ayah is always scrolled so its top sits just below
    // the padding.
    val scrollBy: Number = if (correctedCoordinates.last().ayah == pageInfo.lastAyah) {
        (minYPosition - topPadding).coerceAtLeast(5f) - scrollOffset
    } else {
        val top = minYPosition.toFloat()
        if (top < scrollOffset) {
            (top - topPadding).coerceAtLeast(5f) - scrollOffset
        } else if (selectionBottom > viewportBottom) {
            // Takes the smaller of two scrolls: the one that puts the ayah top under the padding,
            // and the one that brings the bottom of the page's last box into view.
            minOf(
                (top - topPadding).coerceAtLeast(5f) - scrollOffset,
                lastOnPage.posY + lastOnPage.height + topPadding - viewportBottom
            )
        } else {
            0
        }
    }

    if (scrollBy != 0) {
        listState.animateScrollBy(scrollBy.toFloat(), tween(700))
    }
}
