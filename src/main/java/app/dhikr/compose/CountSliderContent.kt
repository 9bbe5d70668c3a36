/*
 * Draws the count slider. Drags only update the shared float state, and the component gets the
 * value once, through the finish listener, when the drag ends.
 */
package app.dhikr.compose

import androidx.compose.material3.Slider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import alredor.shared.app.dhikrcounter.DhikrCounterComponent2
import androidx.compose.runtime.MutableState

internal class CountSliderContent(
    private val state: MutableState<Float>,
    private val component: DhikrCounterComponent2,
    private val holder: State<*>,
) {
    @Composable
    fun content() {
        Slider(
            value = state.value,
            onValueChange = CountSliderChangeListener(state),
            valueRange = currentSettingsStateEntry(holder).dhikrDuratioinRange
                .let { it.first.toFloat()..it.last.toFloat() },
            onValueChangeFinished = CountSliderFinishListener(component, state),
        )
    }
}
