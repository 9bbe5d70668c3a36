/*
 * Key lambda that ignores the index and returns each item's own key.
 */
package question

import ads.compose.FeedItem

internal val ItemKeyProvider = { _: Int, item: FeedItem -> item.key }
