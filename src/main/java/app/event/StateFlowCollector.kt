package app.event

import app.shared.ToggleState
import app.event.FeedComponent.FeedMessage.OnNotificationsDisabled
import app.event.FeedComponent.FeedMessage.OnNotificationsEnabled
import app.event.FeedComponent.FeedStore
import kotlinx.coroutines.CoroutineScope

internal class StateFlowCollector(
    private val feedComponent: FeedComponent,
    private val store: FeedStore
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // An Undefined toggle asks the mediaService for a request instead of dispatching; only
        // Enabled or Disabled reaches the store.
        feedComponent.mediaService.toggleState.collect { isEnabled ->
            when (isEnabled) {
                ToggleState.Undefined ->
                    feedComponent.mediaService.requestToggle()
                ToggleState.Enabled -> store.dispatchMessageOf(OnNotificationsEnabled)
                ToggleState.Disabled -> store.dispatchMessageOf(OnNotificationsDisabled)
            }
        }
    }
}
