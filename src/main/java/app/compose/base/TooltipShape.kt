/*
 * Draws a tooltip bubble with a small triangular arrow. The base shape's outline is copied into
 * one path, whatever outline kind it returns. A triangle is then added on the top or bottom edge
 * at a fractional position along the width. The result is always returned as an Outline.Generic.
 */
package app.compose.base

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

internal class TooltipShape(
    private val baseShape: Shape,
    private val arrowOffsetFraction: Float,
    private val arrowBelow: Boolean,
    private val arrowSize: Float
) : Shape {
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density
    ): Outline {
        val completePathAndArrow = Path()
        val baseOutline = baseShape.createOutline(size, layoutDirection, density)
        when (baseOutline) {
            is Outline.Generic -> completePathAndArrow.addPath(baseOutline.path, Offset.Zero)
            is Outline.Rectangle -> completePathAndArrow.addRect(baseOutline.rect)
            is Outline.Rounded -> completePathAndArrow.addRoundRect(baseOutline.roundRect)
        }

        // Draw arrow
        val arrowOffsetXPx = arrowOffsetFraction * size.width
        // The arrow sits on the bottom edge when arrowBelow is true and on the top edge otherwise.
        // Its base is arrowSize wide and its tip points away from the bubble by arrowSize / 2. For
        // example, with width 200, height 80, fraction 0.25, arrowSize 24 and arrowBelow true, the
        // arrow spans (38,80) to (62,80) and its tip is at (50,92).
        val arrowOffsetYPx = if (arrowBelow) size.height else 0f
        val arrow = Path()
        arrow.moveTo(arrowOffsetXPx - arrowSize / 2, arrowOffsetYPx)
        arrow.lineTo(
            arrowOffsetXPx,
            arrowOffsetYPx + if (arrowBelow) arrowSize / 2 else -arrowSize / 2
        )
        arrow.lineTo(arrowOffsetXPx + arrowSize / 2, arrowOffsetYPx)
        arrow.close()
        completePathAndArrow.addPath(arrow, Offset.Zero)
        return Outline.Generic(completePathAndArrow)
    }
}
