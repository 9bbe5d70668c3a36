/*
 * Waits 500 milliseconds, then searches with the field's text; the state is read after the wait,
 * so it picks up edits made meanwhile.
 */
package app.ixvonor

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import dua.DuaComponent
import kotlinx.coroutines.delay

class DelayedSyncCoroutine(
    private val component: DuaComponent,
    private val state: MutableState<TextFieldValue>,
) {
    suspend operator fun invoke() {
        delay(500)
        component.search(state.value.text)
    }
}
