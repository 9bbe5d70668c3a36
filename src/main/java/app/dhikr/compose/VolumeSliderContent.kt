package app.dhikr.compose

import androidx.compose.material3.Slider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import alredor.shared.app.dhikrcounter.DhikrCounterComponent2
import t0.r1_2

/**
 * Volume slider whose value lives in state while dragging.
 */
internal class VolumeSliderContent(
    private val state: r1_2,
    private val component: DhikrCounterComponent2,
    private val holder: State<*>,
) {
    @Composable
    fun content() {
        // The component is updated only when dragging ends, not on each intermediate value.
        Slider(
            value = getSliderValue(state),
            onValueChange = VolumeSliderChangeListener(state),
            valueRange = currentSettingsStateEntry(holder).volumeRange(),
            onValueChangeFinished = VolumeSliderFinishListener(component, state),
        )
    }
}
