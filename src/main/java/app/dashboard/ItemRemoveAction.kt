package app.dashboard

import feed.FeedEntry
import app.event.HomeView

private class ItemRemoveAction(
    private val homeView: HomeView,
    private val item: FeedEntry
) : () -> Unit {

    /**
     * Invoking calls homeView.openFeedItem for the held item.
     */
    override fun invoke() {
        openItem()
    }

    private fun openItem() {
        homeView.openFeedItem(item)
    }
}
