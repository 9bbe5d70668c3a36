/*
 * Forwards each invocation, or a direct clickUserSexSelection call, to
 * homeView.onClickUserSexSelection.
 */
package app.dashboard

import app.event.HomeView

internal class UserSexSelectionHandler(private val homeView: HomeView) : () -> Unit {
    override fun invoke() {
        clickUserSexSelection()
    }

    fun clickUserSexSelection() {
        homeView.onClickUserSexSelection()
    }
}
