package app.compose.base

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

/**
 * A position provider for tooltips that attempts to center the tooltip horizontally with respect to
 * `tooltipTarget` (_target_).
 *
 * The tooltip is placed above the target. If limited by window's width, tooltip is shifted to
 * be fully inside the window's bounds. When there is no room above the target, the tooltip is placed
 * below it. Half of [spacing] is used as the vertical gap between the tooltip and the target.
 * An arrow is rendered in the correct place to indicate the geometrical center of the target node.
 */
internal class TooltipPositionProvider(
    private val tooltipTarget: TooltipTarget,
    private val spacing: Float
) : WindowHost {
    private val baseShape: RoundedCornerShape = RoundedCornerShape(12.0.dp)
    private val shapeState: MutableState<Shape> = mutableStateOf(
        baseShape
    )

    override val background: Shape
        get(): Shape {
            return this.shapeState.value
        }


    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize
    ): IntOffset {
        // Starts from the target's left coordinate and offsets it by half the size difference, so
        // the tooltip's middle lines up with the target's middle.
        val tooltipX: Float =
            tooltipTarget.position.x + (tooltipTarget.size.width - popupContentSize.width) / 2
        val maxX: Float = tooltipX + popupContentSize.width

        // A negative start pins the popup to 0, and an overflow past the window end right-aligns
        // it. The first branch wins when both apply.
        val localTooltipX: Int = when {
            tooltipX < 0f -> 0
            maxX > windowSize.width -> windowSize.width - popupContentSize.width
            else -> tooltipX.toInt()
        }

        // Arrow position measured from the popup's clamped left edge, so it still points at the
        // target's center after shifting. For example, target center 100 and popup x clamped to 0
        // gives 100.
        val tooltipLocalX: Float =
            tooltipTarget.position.x + tooltipTarget.size.width / 2 - localTooltipX
        val tooltipYAbove: Float =
            tooltipTarget.position.y - popupContentSize.height - spacing / 2
        var arrowsUp = true
        // No room above the target, so the popup goes below it and the arrow direction flag flips.
        val localTooltipY: Int = if (tooltipYAbove < 0) {
            arrowsUp = false
            (tooltipTarget.position.y + tooltipTarget.size.height + spacing / 2).toInt()
        } else {
            tooltipYAbove.toInt()
        }

        // Replaced on every positioning pass so [background] recomposes with the new arrow. For
        // example, 100 / 200 gives an arrow fraction of 0.5.
        shapeState.value = TooltipShape(
            baseShape,
            tooltipLocalX / popupContentSize.width,
            arrowsUp,
            spacing
        )
        return IntOffset(localTooltipX, localTooltipY)
    }
}
