/*
 * Callback that makes the home view record a vote for the held option in the held poll.
 */
package app.dashboard

import app.event.HomeView
import feed.FeedPollData
import alredor.database.model.PollOptionData

internal class PollOptionClickLambda(private val homeView: HomeView, private val poll: FeedPollData, private val option: PollOptionData) : Function0<Unit> {
    override fun invoke() {
        homeView.votePollOption(poll, option)
    }
}
