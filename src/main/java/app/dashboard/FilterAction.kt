/*
 * Turns a timed ad and a string value into a no-argument callback that opens the ad's link through
 * homeView.openAdLink when invoked.
 */
package app.dashboard

import feed.TimedEntry
import app.event.HomeView

internal class FilterAction(
    private val homeView: HomeView,
    private val ad: TimedEntry,
    private val value: String,
) : () -> Unit {
    override fun invoke() {
        homeView.openAdLink(ad, value)
    }
}
