package app.compose.base

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/**
 * композиция запущена по создании экрана [effect] и приостановлена по уничтожению
 */
@Composable fun LifecyclePauseEffect(effect : LifecyclePauseEffectScope.() -> Pausable) {
    val lifecycle = LocalLifecycleOwner.current
    DisposableEffect(lifecycle) {
        // The effect runs here and again on every ON_RESUME that follows a pause. addObserver replays
        // events up to the current state, so a resumed screen also gets ON_RESUME at once.
        var effectPauseable : Pausable? = effect(Defaults.getDefaultValues())
        val custom = LifecycleEventObserver {
             _, event ->
            when(event) {
                Lifecycle.Event.ON_RESUME -> {
                    if (effectPauseable == null) effectPauseable = effect(Defaults.getDefaultValues())
                }
                Lifecycle.Event.ON_PAUSE -> {
                    effectPauseable?.pause()
                    effectPauseable = null
                }
                else -> {}
            }
        }
        lifecycle.lifecycle.addObserver(custom)
        object : DisposableEffectResult {
            override fun dispose() {
                // Only the latest Pausable is paused here.
                effectPauseable?.pause()
                lifecycle.lifecycle.removeObserver(custom)
            }
        }
    }
}

/**
 * [effect] вызывается при приостановке, его результат возобновляется при возобновлении
 */
@Composable fun LifecycleResumeEffect(effect : LifecycleResumeEffectScope.() -> Resumable) {
    val lifecycle = LocalLifecycleOwner.current
    DisposableEffect(lifecycle) {
        // Stays null until the first ON_PAUSE, so a resume before any pause does nothing.
        var effectResumable : Resumable? = null
        val custom = LifecycleEventObserver {
                _, event ->
            when(event) {
                Lifecycle.Event.ON_PAUSE -> {
                    // A new Resumable is made on every pause and resumed at the next ON_RESUME.
                    effectResumable = effect(Defaults.getDefaultMetrics())
                }
                Lifecycle.Event.ON_RESUME -> {
                    effectResumable?.resume()
                }
                else -> {}
            }
        }
        lifecycle.lifecycle.addObserver(custom)
        object : DisposableEffectResult {
            override fun dispose() {
                // Dispose only removes the observer. A pending Resumable is not resumed.
                lifecycle.lifecycle.removeObserver(custom)
            }
        }
    }
}

/**
 * Receiver of the [LifecyclePauseEffect] block; one shared instance is kept in [Defaults].
 */
class LifecyclePauseEffectScope {
    /**
     * The returned [Pausable] runs [onPauseOrDispose] on every pause and when the effect leaves
     * composition.
     */
    fun onPauseOrDispose(onPauseOrDispose: () -> Unit): Pausable = Pausable { onPauseOrDispose() }
}

/**
 * Receiver of the [LifecycleResumeEffect] block; one shared instance is kept in [Defaults].
 */
class LifecycleResumeEffectScope
