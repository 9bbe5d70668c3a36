/*
 * Picks a fixed editor tab: invoking it writes tab into tabState through setEditorTab.
 */
package app.greeting.ui

import androidx.compose.runtime.MutableState

internal class EditorSectionLambda(private val tab: EditorTab, private val tabState: MutableState<EditorTab>) : () -> Unit { override fun invoke() { tabState.setEditorTab(tab) } }
