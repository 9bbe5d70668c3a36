/*
 * Maps each emission of recent prayer checker records to its pending items and dispatches them as
 * OnCheckerStatusesUpdated, so the store tracks the database for as long as collection runs.
 */
package app.event

import app.event.FeedComponent.FeedMessage
import app.event.FeedComponent.FeedStore
import kotlinx.coroutines.CoroutineScope
import app.db.observeRecentRecords

internal class ListFlowCollector(
    private val feedComponent: FeedComponent,
    private val store: FeedStore
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        feedComponent.database.prayerCheckerQueries.observeRecentRecords().collect { list ->
            val pendingItems = pendingItems(list)
            store.dispatchMessageOf(FeedMessage.OnCheckerStatusesUpdated(pendingItems))
        }
    }
}
