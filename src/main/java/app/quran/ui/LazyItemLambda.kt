/*
 * Turns each lazy list item index into a page. The index becomes the page number passed to
 * BoxContentLambda inside a fixed-width box, together with the shared selection, list state, view
 * and pageState.
 */
package app.quran.ui

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.quran2.FeedItem2
import app.quran2.QuranBookInfo
import alredor.shared.app.quran.QuranView

/** Lambda function for rendering a LazyRow/Column item (index: Int) */
class LazyItemLambda(
    val pageWidth: Dp,
    val select: SelectionPoint,
    val quranBook: QuranBookInfo,
    val feed: FeedItem2,
    val listState: LazyListState,
    val view: QuranView,
    val pageState: MutableState<Long>

) {
    @Composable operator fun invoke(scope: LazyItemScope, i: Int) {
        // Fixing the width to pageWidth gives the inner box the constraints that BoxContentLambda
        // reads as its box size.
        BoxWithConstraints(modifier = Modifier.width(pageWidth)) {
            BoxContentLambda(
                select,
                pageWidth,
                quranBook,
                i,
                feed,
                listState,
                view,
                pageState
            )(this)
        }
    }
}
