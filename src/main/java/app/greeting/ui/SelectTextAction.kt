/*
 * A click handler that passes its tab to setTextTab on the shared tab state.
 */
package app.greeting.ui

import androidx.compose.runtime.MutableState

internal class SelectTextAction(
    private val tab: TextTab,
    private val tabState: MutableState<TextTab>
){
    fun onClick() {
        tabState.setTextTab(tab)
    }
}
