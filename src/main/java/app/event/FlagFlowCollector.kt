/*
 * Collects the first-record observation of the subscription table and ignores the emitted value.
 * On each emission it rechecks prompt eligibility against preferences and the database, and
 * dispatches OnNewlySubscribed only when that check passes.
 */
package app.event

import app.shared.checkPromptEligibility
import app.event.FeedComponent.FeedMessage.OnNewlySubscribed
import app.event.FeedComponent.FeedStore
import kotlinx.coroutines.CoroutineScope
import app.db.observeFirstRecord

internal class FlagFlowCollector(
    private val feedComponent: FeedComponent,
    private val store: FeedStore
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        feedComponent.database.subscriptionQueries
            .observeFirstRecord()
            .collect {
            val isNew = checkPromptEligibility(
                prefs = feedComponent.preferences,
                db = feedComponent.database
            )
            if (isNew) {
                store.dispatchMessageOf(OnNewlySubscribed)
            }
        }
    }
}
