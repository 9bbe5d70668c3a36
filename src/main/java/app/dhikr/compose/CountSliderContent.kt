package app.dhikr.compose

import androidx.compose.material3.Slider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import alredor.shared.app.dhikrcounter.DhikrCounterComponent2
import t0.r1_2

/**
 * Slider for the vibration duration, bounded by countRange.
 */
internal class CountSliderContent(
    private val state: r1_2,
    private val component: DhikrCounterComponent2,
    private val holder: State<*>,
) {
    @Composable
    fun content() {
        Slider(
            value = getSliderFraction(state),
            onValueChange = CountSliderChangeListener(state),
            valueRange = currentSettingsStateEntry(holder).countRange()
                .let { it.first.toFloat()..it.last.toFloat() },
            onValueChangeFinished = CountSliderFinishListener(component, state),
        )
    }
}
