package app.event

import flow.h
import app.event.FeedComponent.FeedMessage
import app.event.FeedComponent.FeedStore
import xn.n0_2
import app.db.observeRecentRecords

internal class ListFlowCollector(
    private val feedComponent: FeedComponent,
    private val store: FeedStore
) : suspend (n0_2) -> Unit {
    override suspend operator fun invoke(scope: n0_2) {
        // Each emission dispatches OnCheckerStatusesUpdated, even when pendingItems is empty.
        feedComponent.dataGateway.checkerQueries.observeRecentRecords().h { list ->
            val pendingItems = list.pendingItems()
            store.dispatchMessageOf(FeedMessage.OnCheckerStatusesUpdated(pendingItems))
        }
    }
}
