/*
 * Subtracts one set of window insets from another, side by side, and clamps each side at zero so
 * the result is never negative. For example, a bottom of 48 minus 30 gives 18, while 30 minus 48
 * gives 0. Equality and the hash both depend on operand order, so a difference of A and B is not
 * equal to one of B and A.
 */
package app.compose.base

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/**
 * разница отступов [first] и [second], не меньше нуля
 */
internal class IntrinsicDifference(
    private val first: WindowInsets,
    private val second: WindowInsets
):WindowInsets {

    override fun getBottom(density: Density): Int {
        return (
            first.getBottom(density) - second.getBottom(density)
        ).coerceAtLeast(0)
    }

    override fun getTop(density: Density): Int {
        return (
            first.getTop(density) - second.getTop(density)
        ).coerceAtLeast(0)
    }

    /**
     * Left and right pass the same layout direction to both operands, so the two sides being
     * subtracted are resolved in the same direction.
     */
    override fun getLeft(
        density: Density,
        layoutDirection: LayoutDirection
    ): Int {
        return (
            first.getLeft(density,layoutDirection) - second.getLeft(density,layoutDirection)
        ).coerceAtLeast(0)
    }

    override fun getRight(
        density: Density,
        layoutDirection: LayoutDirection
    ): Int {
        return (
            first.getRight(density,layoutDirection) - second.getRight(density,layoutDirection)
        ).coerceAtLeast(0)
    }

    override fun equals(other: Any?): Boolean {
        if(this === other) {
            return true
        }
        if(other !is IntrinsicDifference) {
            return false
        }
        return other.first == first && other.second == second
    }

    override fun hashCode(): Int {
        return first.hashCode() + second.hashCode() * 31
    }

    override fun toString(): String {
        return "($first ∪ $second)"
    }
}
