package app.dhikr.compose

import alredor.shared.app.dhikrcounter.DhikrCounterComponent2
import t0.r1_2

/**
 * Commits the last stored volume to the component once dragging ends.
 */
internal class VolumeSliderFinishListener(
    private val component: DhikrCounterComponent2,
    private val state: r1_2,
) : () -> Unit {
    override fun invoke() {
        component.setDhikrVolume(getSliderValue(state))
    }
}
