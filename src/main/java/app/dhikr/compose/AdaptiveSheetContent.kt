/*
 * Chooses the sheet body from the counter state read off the holder: an empty placeholder while
 * the counter is idle, and the colour picker while colour picking.
 */
package app.dhikr.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.compose.base.EmptyContent
import alredor.shared.app.dhikrcounter.CounterState
import alredor.shared.app.dhikrcounter.DhikrCounterComponent2
import z.l_2

internal class AdaptiveSheetContent(
    private val component: DhikrCounterComponent2,
    private val holder: State<*>,
) {
    @Composable
    fun content(scope: l_2) {
        // The state is read inside composition, so a new state recomposes and swaps the body.
        val counterState = currentSettingsStateEntry(holder).counterState()
        when (counterState) {
            is CounterState.CounterIdle -> EmptyContent()
            is CounterState.ColorPicking -> colorPickerSheetEntry(
                currentSettingsStateEntry(holder),
                component,
            )
        }
    }
}
