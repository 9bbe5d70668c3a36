/*
 * Bound to one ScheduledEntry, each invocation calls homeView.shareItem with that entry.
 */
package app.dashboard

import app.event.HomeView
import feed.ScheduledEntry

internal class DeleteItemAction(
    private val homeView: HomeView,
    private val entry: ScheduledEntry
) : () -> Unit {
    override fun invoke() {
        homeView.shareItem(entry)
    }
}
