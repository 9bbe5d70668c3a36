/*
 * Callback that hands the held post data to the home view's showAyahSelection when invoked.
 */
package app.dashboard

import app.event.HomeView
import feed.UserPostData

class AdSelectLambda(
    private val homeView: HomeView,
    private val userUpdate: UserPostData
) : Function0<Unit> {
    override fun invoke() {
        homeView.showAyahSelection(userUpdate)
    }
}
