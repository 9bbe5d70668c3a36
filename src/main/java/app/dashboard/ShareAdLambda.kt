package app.dashboard

import app.event.HomeView
import app.event.UserPostItem

/**
 * Opens the item the reminder points at, not the reminder.
 */
class ShareAdLambda(private val homeView: HomeView, private val reminder: UserPostItem) : Function0<Unit> {
    override fun invoke() {
        homeView.openFeedItem(reminder.item)
    }
}
