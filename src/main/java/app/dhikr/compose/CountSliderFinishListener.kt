package app.dhikr.compose

import alredor.shared.app.dhikrcounter.DhikrCounterComponent2
import t0.r1_2

internal class CountSliderFinishListener(
    private val component: DhikrCounterComponent2,
    private val state: r1_2,
) : () -> Unit {
    override fun invoke() {
        // toLong truncates toward zero, e.g. 250.7f becomes 250.
        component.setDhikrVibrationDuration(getSliderFraction(state).toLong())
    }
}
