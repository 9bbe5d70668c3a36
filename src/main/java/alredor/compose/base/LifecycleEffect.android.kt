/*
 * Runs a caller's effect in step with the lifecycle owner of the current composition and lets the
 * effect's returned result undo it later. For the pause variant, the effect's result is stored in
 * a shared Ref, and either ON_PAUSE or disposal of the composition calls pause on it. For the
 * resume variant, the effect runs on ON_PAUSE, and its result is resumed on the next ON_RESUME.
 */
package alredor.compose.base

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlin.jvm.internal.Ref

@Composable
fun LifecyclePauseEffect(
    effect: LifecycleEffectScope.() -> PauseEffectResult
) {
    val lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the owner, so a new LocalLifecycleOwner disposes the old observer and registers a
    // fresh one with empty state.
    DisposableEffect(lifecycleOwner) {
        val state = Ref.ObjectRef<Any?>()

        // The effect runs once on entering composition, here or through the ON_RESUME replayed on
        // registration when already resumed. Any later ON_PAUSE therefore finds a result to cast.
        if (!lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            state.element = effect(LifecycleEffectScopes.onResume())
        }

        // The observer and the disposable share one Ref, so dispose sees whatever result ON_RESUME
        // last stored or the null that ON_PAUSE left.
        val observer = PauseEffectObserver(state, effect)
        lifecycleOwner.lifecycle.addObserver(observer)

        PauseEffectDisposable(
            state = state,
            lifecycleOwner = lifecycleOwner,
            observer = observer
        )
    }
}

@Composable
fun LifecycleResumeEffect(
    effect: LifecycleEffectScope.() -> ResumeEffectResult
) {
    val lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(lifecycleOwner) {
        // Starts empty because this effect runs only on ON_PAUSE, never when entering composition.
        val state = Ref.ObjectRef<Any?>()

        val observer = ResumeEffectObserver(state, effect)
        lifecycleOwner.lifecycle.addObserver(observer)

        ResumeEffectDisposable(
            lifecycleOwner = lifecycleOwner,
            observer = observer
        )
    }
}
