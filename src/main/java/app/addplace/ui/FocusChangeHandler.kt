/*
 * Turns focus events into a callback: as a (FocusState) -> Unit, it runs onFocused only when the
 * state reports focus, and losing focus does nothing.
 */
package app.addplace.ui

import androidx.compose.ui.focus.FocusState

internal class FocusChangeHandler(
    private val onFocused: () -> Unit,
) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        onFocusStateChanged(focusState)
    }

    fun onFocusStateChanged(focusState: FocusState) {
        if (focusState.isFocused) {
            onFocused()
        }
    }
}
