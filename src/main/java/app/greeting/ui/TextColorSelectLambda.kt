/*
 * Stores the picked color in colorState without calling any view; invoke and setTextColor do the
 * same.
 */
package app.greeting.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

internal class TextColorSelectLambda(private val colorState: MutableState<Color>) : (Color) -> Unit { override fun invoke(color: Color) { setTextColor(color) }
    fun setTextColor(color: Color) { colorState.value = color } }
