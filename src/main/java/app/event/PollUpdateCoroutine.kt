/*
 * Records a vote on a feed poll. The vote is sent through VotePollAction, and a returned result is
 * mapped, written to the local poll options and dispatched to the store. Without a result, the
 * vote is applied locally, marking only the chosen option and storing its id.
 */
package app.event

import app.event.FeedComponent.FeedStore
import app.event.FeedComponent.FeedMessage.OnFeedPollUpdated
import app.event.FeedComponent.VotePollAction
import feed.FeedPollData

internal suspend fun pollUpdateCoroutine(
    component: FeedComponent, event: ScreenEvent.OnSelectPollOption, store: FeedStore
) {
    // Only the vote request runs under the error handler; a null result falls back to a local update.
    component.errorHandler.executeSafely {
        VotePollAction(
            event, component
        ).invoke()
    }?.let { updatedResult ->
        val pollDto = updatedResult.result
        // The cast assumes the mapped item is a poll. Both branches use the poll title as the row
        // id.
        val updatedPoll = feedItemMapper(pollDto) as FeedPollData

        component.database.feedQueries.updatePollOptions(
            options = updatedPoll.options,
            _id = updatedPoll.title
        )

        store dispatchMessageOf OnFeedPollUpdated(updatedPoll)
    } ?: run {
        val unUpdatedPoll = event.feedItem
        val pollOptions =
            unUpdatedPoll.options.map { item -> item.copy(votedByMe = item == event.option) }

        component.database.feedQueries.apply {
            updatePollOptions(options = pollOptions, _id = unUpdatedPoll.title)
            replaceVotedPollOption(
                feedId = unUpdatedPoll.title, selectedOptionId = event.option.uniqueId.id
            )
        }

        store dispatchMessageOf OnFeedPollUpdated(poll = unUpdatedPoll.copy(options = pollOptions))
    }
}
