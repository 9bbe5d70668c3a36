/*
 * Turns a timed ad and a string value into a no-argument callback that reports both to
 * homeView.trackAdClick when invoked.
 */
package app.dashboard

import feed.TimedEntry
import app.event.HomeView

internal class ChangeAction(
    private val homeView: HomeView,
    private val ad: TimedEntry,
    private val value: String,
) : () -> Unit {
    override fun invoke() {
        homeView.trackAdClick(ad, value)
    }
}
