/*
 * Callback that makes the home view hide the held post's feed item when invoked.
 */
package app.dashboard

import app.event.HomeView
import app.event.UserPostItem

class AdDetailsLambda(private val homeView: HomeView, private val reminder: UserPostItem) : Function0<Unit> {
    override fun invoke() {
        homeView.hideFeedItem(reminder.item)
    }
}
