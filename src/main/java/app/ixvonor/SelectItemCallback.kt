/*
 * Searches with the field's current text at once, without the 500 millisecond wait that
 * DelayedSyncCoroutine takes first.
 */
package app.ixvonor

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import dua.DuaComponent

class SelectItemCallback(
    private val component: DuaComponent,
    private val state: MutableState<TextFieldValue>,
) : () -> Unit {
    override fun invoke() {
        component.search(state.value.text)
    }
}
