/*
 * Runs the effect on each ON_PAUSE and keeps its result in the shared Ref, then resumes that
 * result on the next ON_RESUME; every other event is ignored.
 */
package alredor.compose.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.jvm.internal.Ref

internal class ResumeEffectObserver(
    private val state: Ref.ObjectRef<Any?>,
    private val effect: LifecycleEffectScope.() -> ResumeEffectResult
) : LifecycleEventObserver {
    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event
    ) {
        when (event) {
            Lifecycle.Event.ON_PAUSE -> {
                state.element = effect(LifecycleEffectScopes.onPause())
            }

            // The nullable cast covers an ON_RESUME replayed at registration before any pause has
            // filled the state, which then calls nothing.
            Lifecycle.Event.ON_RESUME -> (state.element as ResumeEffectResult?)?.resume()
            else -> Unit
        }
    }

}
