/*
 * Reads the current counter state from the holder, as the source for the settings loader's
 * snapshot flow.
 */
package app.dhikr.compose

import androidx.compose.runtime.State
import alredor.shared.app.dhikrcounter.CounterState

internal class CounterStateSource(
    private val holder: State<*>,
) : () -> CounterState {
    override fun invoke(): CounterState = currentSettingsStateEntry(holder).counterState()
}
