/*
 * Holds scrollbar sizes, shape, hover timing and colors; the internal constructor limits creation
 * to this module.
 */
package app.backpress

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

data class ScrollbarStyle internal constructor(
    val minimalHeight: Dp,
    val thickness: Dp,
    val shape: Shape,
    val hoverDurationMillis: Int,
    val unhoverColor: Color,
    val hoverColor: Color,
)
