/*
 * Converts the Compose color to an ARGB int and passes textColorFromArgb of it to the view's
 * setTextColor.
 */
package app.greeting.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import alredor.shared.app.greeting.GreetingEditView

internal class TextColorLambda(private val view: GreetingEditView) : (Color) -> Unit { override fun invoke(color: Color) { view.setTextColor(textColorFromArgb(color.toArgb())) } }
