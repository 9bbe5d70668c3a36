package app.event

import flow.h
import app.shared.checkPromptEligibility
import app.event.FeedComponent.FeedMessage.OnNewlySubscribed
import app.event.FeedComponent.FeedStore
import xn.n0_2
import app.db.observeFirstRecord

internal class FlagFlowCollector(
    private val feedComponent: FeedComponent,
    private val store: FeedStore
) : suspend (n0_2) -> Unit {
    override suspend operator fun invoke(scope: n0_2) {
        feedComponent.dataGateway.subscriptionQueries
            .observeFirstRecord()
            .h {
            val isNew = checkPromptEligibility(
                dataStoreSource = feedComponent.feedSource,
                dataGateway = feedComponent.dataGateway
            )
            // Ineligible results dispatch nothing.
            if (isNew) {
                store.dispatchMessageOf(OnNewlySubscribed)
            }
        }
    }
}
