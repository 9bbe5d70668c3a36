/*
 * Shows an ad's photos in a horizontal pager, one PhotoPageContent per page, and runs
 * AutoScrollCoroutine to advance a page after ten seconds, wrapping from the last page to the
 * first.
 */
package app.post.ui

import feed.PhotoAdData as PhotoAd
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope

/**
 * Pages through the ad's photos and moves on to the next photo after 10 seconds on a page.
 */
@OptIn(ExperimentalFoundationApi::class)
internal class PhotoAdItemLambda(
    private val data: PhotoAd,
    ) {
    @Composable
    fun renderItem(item: LazyItemScope) {
        val pagerState = rememberPagerState(
            pageCount = { data.photoIds.size },
        )
        val scope = rememberCoroutineScope()
        HorizontalPager(state = pagerState) { page ->
            PhotoPageContent(data).renderPage(pager = this, index = page)
        }
        // A change to either key cancels the running wait and starts it over, so a swipe or a
        // finished scroll restarts the ten seconds on the new page.
        LaunchedEffect(pagerState.currentPage, pagerState.isScrollInProgress) {
            AutoScrollCoroutine(pagerState, data, scope).run()
        }
    }
}
