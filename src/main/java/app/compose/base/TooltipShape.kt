package app.compose.base

import l1.c4_2
import l1.v4_2

internal class TooltipShape(
    private val baseShape: v4_2,
    private val arrowOffsetFraction: Float,
    private val arrowBelow: Boolean,
    private val arrowSize: Float
) : v4_2 {
    override fun a(
        size: Long,
        layoutDirection: u2.v_2,
        density: u2.e_2
    ): c4_2 {
        val completePathAndArrow = l1.u0_2.a()
        val baseOutline = baseShape.a(size, layoutDirection, density)
        // Every kind of base outline is copied into one path so the arrow can be appended to it.
        when (baseOutline) {
            is c4_2.a_2 -> completePathAndArrow.a(baseOutline.a(), 0L)
            is c4_2.b_2 -> completePathAndArrow.o(baseOutline.a())
            is c4_2.c_2 -> completePathAndArrow.j(baseOutline.a())
        }

        // Draw arrow
        val arrowOffsetXPx = arrowOffsetFraction * k1.l_2.i(size)
        // The tip moves half of arrowSize outward: past the far edge when arrowBelow, above 0
        // otherwise. This matches the spacing / 2 gap the provider leaves.
        val arrowOffsetYPx = if (arrowBelow) k1.l_2.g(size) else 0f
        val arrow = l1.u0_2.a()
        arrow.a(arrowOffsetXPx - arrowSize / 2, k1.l_2.g(size))
        arrow.c(
            arrowOffsetXPx,
            arrowOffsetYPx + if (arrowBelow) arrowSize / 2 else -arrowSize / 2
        )
        arrow.c(arrowOffsetXPx + arrowSize / 2, k1.l_2.g(size))
        arrow.close()
        completePathAndArrow.a(arrow, 0L)
        // Always a generic path outline, whatever the base outline kind was.
        return c4_2.a_2(completePathAndArrow)
    }
}
