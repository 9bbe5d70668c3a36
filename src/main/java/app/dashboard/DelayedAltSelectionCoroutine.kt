package app.dashboard

import androidx.compose.foundation.lazy.LazyListState
import ads.compose.FeedItem
import app.event.AppAdItem
import app.event.FeedListItem
import app.event.HomeView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Opens the greeting editor only if the item is still on screen two seconds later.
 */
internal class DelayedAltSelectionCoroutine(
    private val checker: LazyListState,
    private val homeView: HomeView,
    private val event: FeedListItem,
    private val item: FeedItem
) {
    suspend operator fun invoke(adContext: CoroutineScope) {
        // Wait 2000 ms. Scrolling the item out of view during the wait cancels the action.
        delay(2000)
        // Act only if the item is still visible in the list after the wait
        val updatedItems = checker.layoutInfo.visibleItemsInfo
        // Match by key, not index, because positions may shift during the wait.
        val stillExists = updatedItems.any { feedItem ->
            feedItem.key == item.key
        }
        if (stillExists) {
            // event must be an AppAdItem, or the cast throws.
            homeView.openGreetingEdit((event as AppAdItem).item.title)
        }
    }
}
