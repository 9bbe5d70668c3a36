/*
 * Reports a feed phone click, letting the error handler absorb any request failure.
 */
package app.event

internal suspend fun phoneClickCoroutine(
    component: FeedComponent, event: ScreenEvent.OnClickFeedPhone
) {
    component.errorHandler.executeSafely { phoneClickRequest(component, event) }
}
