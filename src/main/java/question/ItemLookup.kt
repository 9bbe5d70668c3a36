package question

import ads.compose.FeedItem

// All items share one content type; the index is still looked up in the list
internal fun ItemLookup(items: List<FeedItem>): (Int) -> Any? = { index ->
    items[index]
    null
}
