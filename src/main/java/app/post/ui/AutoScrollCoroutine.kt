package app.post.ui

import feed.PhotoAdData as PhotoAd
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Auto-advances the photo pager to the next page after a fixed delay,
 * unless a scroll is already in progress.
 */
@OptIn(ExperimentalFoundationApi::class)
internal class AutoScrollCoroutine(
    private val pagerState: PagerState,
    private val data: PhotoAd,
    private val scope: CoroutineScope,
) {
    suspend fun run() {
        // Nothing happens while the user is dragging. The effect is relaunched when scrolling
        // stops.
        if (pagerState.isScrollInProgress) {
            return
        }
        kotlinx.coroutines.delay(10_000)
        val nextPage = pagerState.currentPage + 1
        // Moving past the last page wraps to 0. For example, with 3 photos, page 2 goes to page 0.
        val wrapped = if (nextPage > data.photoIds.lastIndex) 0 else nextPage
        // The scroll runs in the composition's scope: it sets isScrollInProgress, a key of the
        // effect that runs this, and would otherwise cancel itself.
        scope.launch { pagerState.animateScrollToPage(wrapped) }
    }
}
