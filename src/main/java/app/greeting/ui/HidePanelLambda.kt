/*
 * Invoking it sets visible to false; ShowPanelLambda sets it true.
 */
package app.greeting.ui

import androidx.compose.runtime.MutableState

internal class HidePanelLambda(private val visible: MutableState<Boolean>) : () -> Unit { override fun invoke() { visible.value = false } }
