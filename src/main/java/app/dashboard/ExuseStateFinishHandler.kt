/*
 * Passes each offset it receives straight to homeView.setSelectedOffset.
 */
package app.dashboard

import app.event.HomeView

internal class ExuseStateFinishHandler(private val homeView: HomeView) : (Long) -> Unit {
    override fun invoke(offset: Long) {
        homeView.setSelectedOffset(offset)
    }
}
