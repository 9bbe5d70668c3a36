/*
 * Adapts index-and-item content into an index-only lambda by looking the item up in items.
 */
package question

import ads.compose.FeedItem

internal fun ItemContentAdapter(
    content: (Int, FeedItem) -> Any,
    items: List<FeedItem>
): (Int) -> Any = { index -> content(index, items[index]) }
