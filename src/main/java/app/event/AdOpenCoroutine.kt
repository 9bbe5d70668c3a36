/*
 * Reports that a photo ad was opened by posting an open event with a fresh ten-character client
 * token. If posting fails and the failure maps to an error message, the event is stored locally
 * instead. Any other failure goes to the component's error handler.
 */
package app.event

import ads.postOpenEvent
import app.broadcast.ErrorInfo
import app.broadcast.errorMapper
import app.settings.randomAlphanumeric
import app.event.FeedComponent.FeedStore
import feed.EventType
import feed.PhotoAdData
import kotlinx.datetime.Clock
import logging.AdLogger
import alredor.api.main.ads.AdOpenEventRequest
import alredor.api.main.ads.AdOpenType

internal suspend fun adOpenCoroutine(
    component: FeedComponent, store: FeedStore, event: ScreenEvent.OnViewItem
) {
    try {
        // The feed item is cast to PhotoAdData, so an OnViewItem carrying another item type throws
        // here and lands in the catch below.
        val request = AdOpenEventRequest(
            adId = (event.feedItem as PhotoAdData)._id,
            clientToken = randomAlphanumeric(10),
            type = AdOpenType.photo
        )
        component.apiClient.postOpenEvent(request)
    } catch (th: Throwable) {
        AdLogger.log("MVI: error message ${th.message} ${th.stackTraceToString()}")

        when (errorMapper(th)) {
            is ErrorInfo.ErrorMessage -> {

                // One timestamp is used for both modifiedAt and createdAt, so the stored row
                // starts with equal values.
                val now = Clock.System.now()

                component.database.feedQueries.upsertAdEvent(
                    adId = (event.feedItem as PhotoAdData)._id.id,
                    eventType = EventType.LinkClick,
                    clientToken = store.generateRandomId(),
                    dataValue = "photo",
                    modifiedAt = now,
                    createdAt = now,
                )
            }

            else -> {
                component.errorHandler.handleError(th)
            }
        }
    }
}
