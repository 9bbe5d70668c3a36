/*
 * Reads colorState, converts it with colorModelOf and applies it as the view's text color, then
 * calls setPromoVisible(false) on visible, always in that order.
 */
package app.greeting.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import alredor.shared.app.greeting.GreetingEditView

internal class ApplyAndHideLambda(private val view: GreetingEditView, private val colorState: MutableState<Color>, private val visible: MutableState<Boolean>) : () -> Unit { override fun invoke() { view.applyTextColor(colorModelOf(colorState.getColorState())); visible.setPromoVisible(false) } }
