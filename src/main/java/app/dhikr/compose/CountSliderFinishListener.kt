/*
 * When a drag ends, hands the slider value to the component as the vibration duration, truncated
 * toward zero; for example 120.7f becomes 120.
 */
package app.dhikr.compose

import alredor.shared.app.dhikrcounter.DhikrCounterComponent2
import androidx.compose.runtime.MutableState

internal class CountSliderFinishListener(
    private val component: DhikrCounterComponent2,
    private val state: MutableState<Float>,
) : () -> Unit {
    override fun invoke() {
        component.setDhikrVibrationDuration(state.value.toLong())
    }
}
