package app.event

import flow.h
import app.shared.UpdateState
import app.event.FeedComponent.FeedMessage
import app.event.FeedComponent.FeedStore
import xn.n0_2

internal class ResultFlowCollector(
    private val feedComponent: FeedComponent,
    private val store: FeedStore
) : suspend (n0_2) -> Unit {
    override suspend operator fun invoke(scope: n0_2) {
        // The update check is started before this collector subscribes to updateState.
        feedComponent.notifications.checkForUpdate()
        feedComponent.notifications.updateState.h { updateState: UpdateState ->
            when (updateState) {
                // NoUpdate maps to null so nothing is dispatched; every other state is forwarded
                // as OnUpdateStatusChange.
                UpdateState.NoUpdate -> null
                is UpdateState.Available,
                is UpdateState.Downloaded,
                is UpdateState.InProgress,
                -> FeedMessage.OnUpdateStatusChange(updateState)
            }?.let { message ->
                store.dispatchMessageOf(message)
            }
        }
    }
}
