/*
 * Copies each volume slider drag value into the shared volume state.
 */
package app.dhikr.compose

import androidx.compose.runtime.MutableState

internal class VolumeSliderChangeListener(
    private val state: MutableState<Float>,
) : (Float) -> Unit {
    override fun invoke(v: Float) {
        state.value = v
    }
}
