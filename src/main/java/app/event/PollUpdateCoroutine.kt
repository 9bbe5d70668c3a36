package app.event

import app.event.FeedComponent.FeedStore
import app.event.FeedComponent.Message.OnFeedPollUpdated
import feed.FeedPollData

/**
 * The feed item and the chosen option both come from the event, and the fallback branch below uses
 * them without any network call.
 */
internal suspend fun pollUpdateCoroutine(
    component: FeedComponent, event: ScreenEvent.OnSelectPollOption, store: FeedStore
) {
    // Only the vote request runs under the error handler; a null result falls back to a local update.
    component.errorHandler.executeSafely {
        VotePollAction(
            event, component
        ).invokeVote()
    }?.let { updatedResult ->
        val pollDto = updatedResult.result
        // The cast throws if the mapper returns a non-poll item for this result.
        val updatedPoll = feedItemMapper(pollDto) as FeedPollData

        component.dataGateway.feedQueries.updatePollOptions(
            options = updatedPoll.options,
            channelId = pollDto.channelId
        )

        // The database is written before the store is told, so both hold the server's options.
        store dispatchMessageOf OnFeedPollUpdated(updatedPoll)
    } ?: run {
        val unUpdatedPoll = event.feedItem
        // Only the option equal to the chosen one keeps votedByMe true, and any earlier vote is
        // cleared.
        val pollOptions =
            unUpdatedPoll.options.map { item -> item.copy(votedByMe = item == event.option) }

        component.dataGateway.feedQueries.apply {
            updatePollOptions(options = pollOptions, channelId = unUpdatedPoll.title)
            replaceVotedPollOption(
                title = unUpdatedPoll.title, votedOptionId = event.option.uniqueId
            )
        }

        store dispatchMessageOf OnFeedPollUpdated(item = unUpdatedPoll.copy(options = pollOptions))
    }
}
