/*
 * Forwards each invocation, or a direct clickUpdate call, to homeView.onClickUpdate.
 */
package app.dashboard

import app.event.HomeView

internal class UpdateClickHandler(private val homeView: HomeView) : () -> Unit {
    override fun invoke() {
        clickUpdate()
    }

    fun clickUpdate() {
        homeView.onClickUpdate()
    }
}
