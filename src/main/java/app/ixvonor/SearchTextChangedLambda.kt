/*
 * Text change handler that stores each new TextFieldValue, including its text, cursor and
 * selection, in the shared state.
 */
package app.ixvonor

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

class SearchTextChangedLambda(
    private val state: MutableState<TextFieldValue>,
) : (TextFieldValue) -> Unit {
    override fun invoke(textFieldValue: TextFieldValue) {
        state.value = textFieldValue
    }
}
