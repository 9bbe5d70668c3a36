/*
 * Renders one page of the Quran book inside a box with known constraints. It draws the page image,
 * derives a scale and offset from the box and image sizes, and layers highlights and surah
 * sections on top. The loaded image size and the shared pageState are Compose state read during
 * composition, so a change to either recomposes this box and recomputes everything derived from
 * them.
 */
package app.quran.ui

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import app.measure.QuranBookSettings
import app.quran2.FeedItem2
import app.quran2.QuranBookInfo
import app.quran.loader.pagePath
import alredor.shared.app.quran.QuranView
import app.compose.base.drawPage

/** Composes content for a single box in the Quran book. */
class BoxContentLambda(
    val selection: SelectionPoint,
    val pageWidth: Dp,
    val quranBook: QuranBookInfo,
    val pageIndex: Int,
    val feed: FeedItem2,
    val listState: LazyListState,
    val view: QuranView,
    val pageState: MutableState<Long>,
) {
    @Composable operator fun invoke(scope: BoxWithConstraintsScope) {
        val boxSize = IntSize(scope.constraints.maxWidth, scope.constraints.maxHeight)
        val coroutineScope = rememberCoroutineScope()
        // The effect restarts whenever selection changes and cancels the run before it; the
        // remembered coroutineScope outlives those restarts.
        LaunchedEffect(selection) {
            SelectionScrollEffect(selection, quranBook, listState, coroutineScope)(this)
        }
        // Size of the loaded page image, filled in by the image slot
        val imageSize = remember { mutableStateOf(Size.Zero) }
        // imageSize starts at Size.Zero until the image slot writes a size, so the first pass
        // computes scale and offset against a zero image size.
        val (scale, offset) = sizeFor(boxSize, imageSize.value)

        // The same width-and-full-height modifier is given to the page and to all three image
        // slots.
        val modifier = Modifier.width(pageWidth).fillMaxHeight()
        val imagePath = pagePath(
            QuranBookSettings,
            quranBook.path,
            pageIndex
        )
        // The tap handler is restarted when the chapters, the scale or the offset change.
        val pageModifier = modifier.pointerInput(quranBook.chapters, scale, offset) {
            PageTapHandler(quranBook, pageIndex, scale, offset, pageState)(this)
        }
        drawPage(
            imagePath,
            pageModifier,
            slots = SlotProvider(
                headerModifier = modifier,
                index = pageIndex,
                bodyModifier = modifier,
                sizeState = imageSize,
                footerModifier = modifier
            ),
        )

        // Both calls read pageState.value, the same state handed to the tap handler above, so the
        // layout and surah sections follow its current value.
        val pageLayout = readPageList(quranBook, pageState.value, pageIndex, scale, offset)
        pageHighlightsSection(pageIndex, quranBook, feed.highlights, scale, offset)
        pageSurahsSection(
            pageState.value,
            pageLayout,
            listState,
            pageIndex,
            feed.pageCount,
            view,
        )
    }
}
