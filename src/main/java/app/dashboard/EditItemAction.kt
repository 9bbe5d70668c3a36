/*
 * Bound to one ScheduledEntry, each invocation calls homeView.hideFeedItem with that entry.
 */
package app.dashboard

import app.event.HomeView
import feed.ScheduledEntry

internal class EditItemAction(
    private val homeView: HomeView,
    private val entry: ScheduledEntry
) : () -> Unit {
    override fun invoke() {
        homeView.hideFeedItem(entry)
    }
}
