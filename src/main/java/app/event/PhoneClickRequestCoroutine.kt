/*
 * Posts a click of type "phone" for the feed item, sending the phone number as its text. Failures
 * propagate to the caller.
 */
package app.event

import alredor.api.main.feed.FeedClickRequest
import alredor.api.main.feed.submitFeedClick

internal suspend fun phoneClickRequest(
    component: FeedComponent, event: ScreenEvent.OnClickFeedPhone
) = component.apiClient.submitFeedClick(
    FeedClickRequest(
        feedId = event.feedId, type = "phone", text = event.phone
    )
)
