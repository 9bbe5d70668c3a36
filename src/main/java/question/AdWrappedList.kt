package question

import ads.compose.AdContent
import ads.compose.AdFeedState
import ads.compose.FeedItem
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The feed of [adFeedState] as one list: plain entries are drawn by [itemContent], loaded ad slots
 * show their ad and empty slots draw nothing; reaching the last one calls [onLastItem].
 */
@Composable
fun <T> AdWrappedList(
    state: LazyListState,
    adFeedState: AdFeedState,
    contentPadding: PaddingValues,
    modifier: Modifier = Modifier,
    onLastItem: () -> Unit = {},
    itemContent: @Composable (T) -> Unit,
) {
    LazyColumn(modifier = modifier, state = state, contentPadding = contentPadding) {
        itemsIndexed(adFeedState.items, key = { _, it -> it.key }) { index, item ->
            when (item) {
                // The feed holds only the values handed to the state, so the cast matches them.
                is FeedItem.Item -> @Suppress("UNCHECKED_CAST") itemContent(item.value as T)
                is FeedItem.AdItem.LoadedAdItem -> AdContent(item, Modifier.padding(horizontal = 8.dp))
                is FeedItem.AdItem.Empty -> Unit
            }
            // Reaching the last entry asks for the next page, once while it stays composed.
            if (index == adFeedState.items.lastIndex) {
                LaunchedEffect(Unit) { onLastItem() }
            }
        }
    }
}
