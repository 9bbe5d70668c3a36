package app.dashboard

import ads.compose.FeedItem
import androidx.compose.foundation.lazy.LazyListState
import app.event.AppAdItem
import app.event.FeedListItem
import app.event.HomeView
import app.event.UserPostItem
import kotlinx.coroutines.coroutineScope

/**
 * Called when a feed card enters the list: ads, channel posts and user posts are counted as
 * viewed once they are still on screen two seconds later. Other cards are not counted.
 */
internal suspend fun HomeView.onCardShown(listState: LazyListState, item: FeedItem, card: FeedListItem) = coroutineScope {
    when (card) {
        is AppAdItem -> DelayedAltSelectionCoroutine(listState, this@onCardShown, card, item)(this)
        is app.event.FeedItem -> DelayedKOptionSelectionCoroutine(listState, this@onCardShown, card, item)(this)
        is UserPostItem -> DelayedOptionSelectionCoroutine(listState, this@onCardShown, card, item)(this)
        else -> Unit
    }
}
