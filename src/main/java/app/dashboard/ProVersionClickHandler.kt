/*
 * Forwards each invocation, or a direct clickProVersion call, to homeView.openProVersion.
 */
package app.dashboard

import app.event.HomeView

internal class ProVersionClickHandler(private val homeView: HomeView) : () -> Unit {
    override fun invoke() {
        clickProVersion()
    }

    fun clickProVersion() {
        homeView.openProVersion()
    }
}
