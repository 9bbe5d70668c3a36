/*
 * Reads the current dialog options from the holder each time it is called, as a function value.
 */
package app.dhikr.compose

import androidx.compose.runtime.State
import alredor.shared.app.dhikrcounter.DialogOptions

internal class CounterStateSupplier(
    private val holder: State<*>,
) : () -> DialogOptions {
    override fun invoke(): DialogOptions = currentSettingsStateEntry(holder).dialogOptions()
}
