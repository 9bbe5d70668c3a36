/*
 * Posts a click of type "link" for the feed item, sending the clicked link as its text. Failures
 * propagate to the caller.
 */
package app.event

import alredor.api.main.feed.FeedClickRequest
import alredor.api.main.feed.submitFeedClick

internal suspend fun linkClickRequest(
    component: FeedComponent, event: ScreenEvent.OnClickFeedLink
) = component.apiClient.submitFeedClick(
    FeedClickRequest(
        feedId = event.feedId, type = "link", text = event.link
    )
)
