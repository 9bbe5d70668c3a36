/*
 * Builds a settings column for a dhikr counter: wrapped content first, then a sound-type row that
 * opens a picker, an optional row chosen by the current sound type, and a count row that opens
 * another picker. Each row reads its value through currentSettingsStateEntry(state), and taps
 * reach the component through debounced click handlers. The slider contents receive both the
 * component and the state.
 */
package app.dhikr.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.base.debounceClick
import alredor.core.DhikrSoundType
import alredor.shared.app.dhikrcounter.DhikrCounterComponent2

internal class DhikrSettingsColumn(
    private val component: DhikrCounterComponent2,
    private val state: State<*>,
) {
    @Composable
    fun DhikrSettingsBody(paddings: PaddingValues) = Column(
        modifier = Modifier.padding(paddings),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        wrapContent {
            WrappedListItemContent(component, state).content(this)
        }
        // Keyed on component, so the same bound reference is reused across recompositions and a
        // new one is made only when the component instance changes.
        val showSoundPickerRef = remember(component) {
            component::onShowSoundPicker
        }
        ListItem(
            headlineContent = DhikrSettingsComposables.soundTypeHeadline,
            modifier = Modifier.debounceClick(showSoundPickerRef),
            supportingContent = {
                SettingsValueLabel(state).content()
            },
        )
        // The extra row depends on the selected sound type.
        val soundName = currentSettingsStateEntry(state).dhikrSoundType
        // Any other sound type shows no extra row, leaving only the sound-type and count rows.
        if (soundName == DhikrSoundType.sound) {
            val size = currentSettingsStateEntry(state).dhikrVolume
            // Keyed on the stored volume, so the slider keeps its own value across recompositions.
            // When the stored volume changes, say from 3 to 5, the local state is rebuilt holding
            // 5.
            val sizeState = remember(size) {
                mutableStateOf(currentSettingsStateEntry(state).dhikrVolume)
            }
            ListItem(
                headlineContent = DhikrSettingsComposables.sizeHeadline,
                supportingContent = {
                    VolumeSliderContent(sizeState, component, state).content()
                },
            )
        } else if (soundName == DhikrSoundType.vibrate) {
            val vibrationMillis = currentSettingsStateEntry(state).dhikrVibrationDuratioin
            // Same pattern for the vibration length, converted to Float for the slider: a stored
            // 40 becomes 40.0f, and the local state is reset whenever the stored value changes.
            val vibrationState = remember(vibrationMillis) {
                mutableStateOf(
                    currentSettingsStateEntry(state).dhikrVibrationDuratioin.toFloat(),
                )
            }
            ListItem(
                headlineContent = DhikrSettingsComposables.vibrationHeadline,
                supportingContent = {
                    CountSliderContent(vibrationState, component, state).content()
                },
            )
        }
        // Kept stable for the same reason as the sound-picker handler above.
        val showCountPickerRef = remember(component) {
            component::onShowCountPicker
        }
        ListItem(
            headlineContent = DhikrSettingsComposables.countHeadline,
            modifier = Modifier.debounceClick(showCountPickerRef),
            supportingContent = {
                Text(text = currentSettingsStateEntry(state).dhikrCount.toString())
            },
        )
    }
}
