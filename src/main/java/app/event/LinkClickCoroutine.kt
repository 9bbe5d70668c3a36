/*
 * Reports a feed link click, letting the error handler absorb any request failure.
 */
package app.event

internal suspend fun linkClickCoroutine(
    component: FeedComponent, event: ScreenEvent.OnClickFeedLink
) {
    component.errorHandler.executeSafely {
        linkClickRequest(component, event)
    }
}
