/*
 * Invoking it sets visible to true; HidePanelLambda sets it false.
 */
package app.greeting.ui

import androidx.compose.runtime.MutableState

internal class ShowPanelLambda(private val visible: MutableState<Boolean>) : () -> Unit { override fun invoke() { visible.value = true } }
