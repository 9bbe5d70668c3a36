package app.compose.base

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import l1.v4_2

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
    private val baseShape: g0.h_2 = g0.i_2.d(u2.i_2.h(12.0F))
    private val shapeState: MutableState<v4_2> = mutableStateOf(
        baseShape
    )

    override val background: v4_2
        get(): v4_2 {
            return this.shapeState.value
        }


    override fun calculatePosition(
        anchorBounds: u2.r_2,
        windowSize: Long,
        layoutDirection: u2.v_2,
        popupContentSize: Long
    ): Long {
        // Starts from the target's left coordinate and offsets it by half the size difference, so
        // the tooltip's middle lines up with the target's middle.
        val tooltipX: Float =
            k1.f_2.o(tooltipTarget.position) + (u2.t_2.g(tooltipTarget.size) - u2.t_2.g(
                popupContentSize
            )) / 2
        val maxX: Float = tooltipX + u2.t_2.g(popupContentSize)

        // A negative start pins the popup to 0, and an overflow past the window end right-aligns
        // it. The first branch wins when both apply.
        val localTooltipX: Int = when {
            tooltipX < 0f -> 0
            maxX > u2.t_2.g(windowSize) -> u2.t_2.g(windowSize) - u2.t_2.g(popupContentSize)
            else -> tooltipX.toInt()
        }

        // Arrow position measured from the popup's clamped left edge, so it still points at the
        // target's center after shifting. For example, target center 100 and popup x clamped to 0
        // gives 100.
        val tooltipLocalX: Float =
            k1.f_2.o(tooltipTarget.position) + u2.t_2.g(tooltipTarget.size) / 2 - localTooltipX
        val tooltipYAbove: Float =
            k1.f_2.p(tooltipTarget.position) - u2.t_2.f(popupContentSize) - spacing / 2
        var arrowsUp = true
        // No room above the target, so the popup goes below it and the arrow direction flag flips.
        val localTooltipY: Int = if (tooltipYAbove < 0) {
            arrowsUp = false
            (k1.f_2.p(tooltipTarget.position) + u2.t_2.f(tooltipTarget.size) + spacing / 2).toInt()
        } else {
            tooltipYAbove.toInt()
        }

        // Replaced on every positioning pass so [background] recomposes with the new arrow. For
        // example, 100 / 200 gives an arrow fraction of 0.5.
        shapeState.value = TooltipShape(
            baseShape,
            tooltipLocalX / u2.t_2.g(popupContentSize),
            arrowsUp,
            spacing
        )
        return u2.q_2.a(localTooltipX, localTooltipY)
    }
}
