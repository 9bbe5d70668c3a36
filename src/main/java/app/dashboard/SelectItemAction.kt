/*
 * Bound to one ScheduledEntry, each invocation calls homeView.openFeedItem with that entry.
 */
package app.dashboard

import app.event.HomeView
import feed.ScheduledEntry

internal class SelectItemAction(
    private val homeView: HomeView,
    private val entry: ScheduledEntry
) : () -> Unit {
    override fun invoke() {
        homeView.openFeedItem(entry)
    }
}
