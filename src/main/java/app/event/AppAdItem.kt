package app.event

import feed.TimedEntry

data class AppAdItem(val item: TimedEntry) : FeedListItem {
  /**
   * Reuses the wrapped entry's id, so items wrapping one entry share an id.
   */
  override val id: String = item.id
}
