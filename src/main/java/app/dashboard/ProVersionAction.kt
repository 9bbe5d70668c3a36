package app.dashboard

import app.event.HomeView

/**
 * Click callback with no arguments that forwards to homeView.openProVersion.
 */
internal class ProVersionAction(private val homeView: HomeView) : () -> Unit {

    override fun invoke() = invokeProVersionClick()

    private fun invokeProVersionClick() {
        homeView.openProVersion()
    }
}
