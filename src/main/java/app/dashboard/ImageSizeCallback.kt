/*
 * A callback that writes the float from i() of each value it receives into the shared state,
 * replacing the previous one.
 */
package app.dashboard

import androidx.compose.runtime.MutableState
import g2.d0_2

internal class ImageSizeCallback(
    private val state: MutableState<Float>,
) : (d0_2) -> Unit {
    override fun invoke(it: d0_2) {
        onImageSizeChanged(it)
    }

    fun onImageSizeChanged(it: d0_2) {
        state.value = it.i()
    }
}
