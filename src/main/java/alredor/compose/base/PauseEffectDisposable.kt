package alredor.compose.base

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.jvm.internal.Ref

class PauseEffectDisposable(
    private val state: Ref.ObjectRef<Any?>,
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    /**
     * Pauses the latest effect result unless ON_PAUSE already did, then stops observing.
     */
    override fun dispose() {
        (state.element as PauseEffectResult?)?.pause()
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
