/*
 * When a drag ends, hands the slider's float value to the component as the new volume, with no
 * conversion.
 */
package app.dhikr.compose

import alredor.shared.app.dhikrcounter.DhikrCounterComponent2
import androidx.compose.runtime.MutableState

internal class VolumeSliderFinishListener(
    private val component: DhikrCounterComponent2,
    private val state: MutableState<Float>,
) : () -> Unit {
    override fun invoke() {
        component.setDhikrVolume(state.value)
    }
}
