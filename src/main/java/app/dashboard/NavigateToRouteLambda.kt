/*
 * Callback that makes the home view open the held photo ad when invoked.
 */
package app.dashboard

import app.event.HomeView
import feed.PhotoAdData

class NavigateToRouteLambda(private val homeView: HomeView, private val photoAd: PhotoAdData) : Function0<Unit> {
    override fun invoke() {
        homeView.openFeedItem(photoAd)
    }
}
