/*
 * Refreshes the media session, then forwards its update states to the store. Available, Downloaded
 * and InProgress become OnUpdateStatusChange; NoUpdate and any other state map to null and are
 * dropped by the safe-call let.
 */
package app.event

import app.shared.UpdateState
import app.event.FeedComponent.FeedMessage
import app.event.FeedComponent.FeedStore
import kotlinx.coroutines.CoroutineScope

internal class ResultFlowCollector(
    private val feedComponent: FeedComponent,
    private val store: FeedStore
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // The refresh is issued before the flow is collected.
        feedComponent.mediaSession.refresh()
        feedComponent.mediaSession.getFlow().collect { updateState: UpdateState ->
            when (updateState) {
                UpdateState.NoUpdate -> null
                is UpdateState.Available,
                is UpdateState.Downloaded,
                is UpdateState.InProgress,
                -> FeedMessage.OnUpdateStatusChange(updateState)
                else -> null
            }?.let { message ->
                store.dispatchMessageOf(message)
            }
        }
    }
}
