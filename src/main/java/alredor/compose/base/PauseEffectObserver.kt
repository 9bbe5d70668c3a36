package alredor.compose.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.jvm.internal.Ref

internal class PauseEffectObserver(
    private val state: Ref.ObjectRef<Any?>,
    private val effect: LifecycleEffectScope.() -> PauseEffectResult
) : LifecycleEventObserver {
    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event
    ) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                // Each resume replaces the stored result, so the next pause or dispose acts on the
                // newest one.
                state.element = effect(LifecycleEffectScopes.onResume())
            }

            // Non-null cast: the state was filled when the effect entered composition. It is
            // cleared once paused, so a dispose before the next resume pauses nothing again.
            Lifecycle.Event.ON_PAUSE -> {
                (state.element as PauseEffectResult).pause()
                state.element = null
            }

            else -> {}
        }
    }

}
