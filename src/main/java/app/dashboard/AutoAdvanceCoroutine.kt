package app.dashboard

import androidx.compose.foundation.pager.PagerState
import feed.PhotoAdData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Moves the pager to the next photo after ten seconds, wrapping back to the first one
fun autoAdvanceCoroutine(scrollState: PagerState, photoAd: PhotoAdData): suspend CoroutineScope.() -> Unit {
    return {
        // The drag check runs before the delay, so a drag that starts during the wait doesn't stop
        // the scroll.
        if (!scrollState.isScrollInProgress) {
            delay(10000L)
            val nextPage = scrollState.currentPage + 1
            // With three photos, the step after page 2 goes back to 0.
            val targetPage = if (nextPage > photoAd.photoIds.lastIndex) 0 else nextPage
            scrollState.animateScrollToPage(targetPage)
        }
    }
}
