/*
 * A no-argument callback that opens the stored feed entry through homeView.openFeedItem each time
 * it is invoked.
 */
package app.dashboard

import feed.Entry
import app.event.HomeView

internal class DashboardActionRunner(
    private val homeView: HomeView,
    private val feedItem: Entry,
) : () -> Unit {
    override fun invoke() {
        homeView.openFeedItem(feedItem)
    }
}
