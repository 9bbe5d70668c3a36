/*
 * Invoking this opens the held photo ad through the home view's openFeedItem.
 */
package app.dashboard

import app.event.HomeView
import feed.PhotoAdData

class PhotoAdClickLambda(
    private val homeView: HomeView,
    private val photoAd: PhotoAdData
) : Function0<Unit> {
    override fun invoke() {
        homeView.openFeedItem(photoAd)
    }
}
