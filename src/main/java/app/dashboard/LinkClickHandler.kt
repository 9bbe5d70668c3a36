/*
 * Routes a tap by its tag string to a home-view action, passing the ad's company name along with
 * the tapped value.
 */
package app.dashboard

import app.event.HomeView
import feed.PhotoAdData

internal class LinkClickHandler(private val homeView: HomeView, private val photoAd: PhotoAdData) : Function2<String, String, Unit> {
    override fun invoke(tag: String, value: String) {
        // LINK and TEXT_LINK both call showDialog; any other tag opens the ad itself.
        when (tag) {
            "LINK" -> homeView.showDialog(photoAd.companyName, value)
            "PHONE" -> homeView.showGreeting(photoAd.companyName, value)
            "TEXT_LINK" -> homeView.showDialog(photoAd.companyName, value)
            else -> homeView.openFeedItem(photoAd)
        }
    }
}
