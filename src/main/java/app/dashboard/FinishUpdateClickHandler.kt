/*
 * Forwards each invocation, or a direct clickFinishUpdate call, to homeView.onClickFinishUpdate.
 */
package app.dashboard

import app.event.HomeView

internal class FinishUpdateClickHandler(private val homeView: HomeView) : () -> Unit {
    override fun invoke() {
        clickFinishUpdate()
    }

    fun clickFinishUpdate() {
        homeView.onClickFinishUpdate()
    }
}
