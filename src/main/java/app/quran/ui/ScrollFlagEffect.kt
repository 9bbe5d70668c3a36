/*
 * Keeps a scroll flag in step with the selected ayah and the sheet offset for the life of a
 * disposable effect.
 */
package app.quran.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset

private class ScrollFlagEffect(
    private val state: State<Ayah?>,
    private val offset: MutableState<Offset?>,
    private val scrollFlag: MutableState<Boolean>
) {
    fun onDisposableEffect(scope: DisposableEffectScope): DisposableEffectResult =
        object : DisposableEffectResult {
            override fun dispose() {
                scrollFlag.value = true
            }
        }.also {
            // Runs when the effect starts. With an ayah selected and no offset the flag becomes
            // false. If no ayah is selected or an offset is set, it becomes true. Disposal always
            // sets it back to true.
            scrollFlag.value =
                state.value == null || offset.value != null
        }
}
