package app.event

import ads.postOpenEvent
import app.broadcast.ErrorInfo
import app.broadcast.errorMapper
import app.settings.randomAlphanumeric
import app.event.FeedComponent.FeedStore
import feed.EventType
import kotlinx.datetime.Clock
import logging.AdLogger
import alredor.api.main.ads.AdOpenEventRequest
import alredor.api.main.ads.AdOpenType

internal suspend fun adOpenCoroutine(
    component: FeedComponent, store: FeedStore, event: ScreenEvent.OnViewItem
) {
    try {
        val request = AdOpenEventRequest(
            adId = event.feedItem.adId,
            eventId = randomAlphanumeric(10),
            adOpenType = AdOpenType.photo
        )
        postOpenEvent(api = component.apiClient, request = request)
    } catch (th: Throwable) {
        AdLogger.log("MVI: error message ${th.message} ${th.stackTraceToString()}")

        // Only an ErrorMessage failure stores the open as an ad event record, and any other
        // failure goes to the shared error handler.
        when (th.errorMapper()) {
            is ErrorInfo.ErrorMessage -> {

                val now = Clock.System.now()

                // openTime and timestamp share one instant, so they always match.
                component.dataGateway.feedQueries.upsertAdEvent(
                    id = event.feedItem.adId,
                    eventType = EventType.LinkClick,
                    showTime = store.applyRandomIdOf(),
                    type = "photo",
                    openTime = now,
                    timestamp = now,
                )
            }

            else -> {
                component.errorHandler.handleError(th)
            }
        }
    }
}
