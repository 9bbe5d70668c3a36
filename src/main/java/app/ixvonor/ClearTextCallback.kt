/*
 * Resets the shared text field state to an empty TextFieldValue when invoked.
 */
package app.ixvonor

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

class ClearTextCallback(
    private val state: MutableState<TextFieldValue>,
) : () -> Unit {
    override fun invoke() {
        state.value = TextFieldValue()
    }
}
