package app.event

import flow.h
import app.shared.ToggleState
import app.event.FeedComponent.FeedMessage.OnNotificationsDisabled
import app.event.FeedComponent.FeedMessage.OnNotificationsEnabled
import app.event.FeedComponent.FeedStore
import xn.n0_2

internal class StateFlowCollector(
    private val feedComponent: FeedComponent,
    private val store: FeedStore
) : suspend (n0_2) -> Unit {
    override suspend operator fun invoke(scope: n0_2) {
        // An Undefined toggle asks the mediaService for a request instead of dispatching; only
        // Enabled or Disabled reaches the store.
        feedComponent.mediaService.toggleState.h { isEnabled ->
            when (isEnabled) {
                ToggleState.Undefined ->
                    feedComponent.mediaService.requestToggle()
                ToggleState.Enabled -> store.dispatchMessageOf(OnNotificationsEnabled)
                ToggleState.Disabled -> store.dispatchMessageOf(OnNotificationsDisabled)
            }
        }
    }
}
