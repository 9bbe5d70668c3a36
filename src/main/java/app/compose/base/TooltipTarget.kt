package app.compose.base

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize

/**
 * Holds information about a target for which to show the tooltip.
 */
data class TooltipTarget(
    /**
     * Size of tooltip target in pixels.
     */
    val size: IntSize,
    /**
     * Position of tooltip target in pixels.
     */
    val position: Offset,
    /**
     * The interaction source of the tooltip target, if any.
     */
    val interactionSource: MutableInteractionSource? = null
) {
    /**
     * Prints size and position through their own toString.
     */
    override fun toString(): String =
        "TooltipTarget(size=" + size + ", position=" + position +
            ", interactionSource=" + interactionSource + ")"

    companion object {
        /**
         * Shared default with no interaction source.
         */
        val DEFAULT = TooltipTarget(IntSize.Zero, Offset.Zero)
    }
}
