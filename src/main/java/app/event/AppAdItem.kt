package app.event

import feed.TimedEntry

data class AppAdItem(val item: TimedEntry) : FeedListItem {
  /**
   * The id is the wrapped entry's title, so items wrapping entries with equal titles share an id.
   */
  override val id: String = item.title
}
