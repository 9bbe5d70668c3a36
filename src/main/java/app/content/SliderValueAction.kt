/*
 * Slider change handler that writes each new value into the given seek state.
 */
package app.content

import androidx.compose.runtime.MutableState

internal class SliderValueAction(
    seekValue: MutableState<Float>,
) : (Float) -> Unit by { value ->
    seekValue.value = value
}
