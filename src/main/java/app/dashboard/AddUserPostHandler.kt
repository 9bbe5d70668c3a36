/*
 * Callback that forwards each invocation to the home view's onAddUserPost through a private
 * helper.
 */
package app.dashboard

import app.event.HomeView

internal class AddUserPostHandler(private val receiver: HomeView) : Function0<Unit> {
    override fun invoke() {
        invokeOnAddUserPost()
    }

    private fun invokeOnAddUserPost() {
        receiver.onAddUserPost()
    }
}
