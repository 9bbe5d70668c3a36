package app.compose.base

/**
 * Holds information about a target for which to show the tooltip.
 */
data class TooltipTarget(
    /**
     * Size of tooltip target in pixels.
     */
    val size: Long,
    /**
     * Position of tooltip target in pixels.
     */
    val position: Long,
    /**
     * The interaction source of the tooltip target, if any.
     */
    val interactionSource: y.n_2? = null
) {
    /**
     * Prints size and position through their formatting helpers instead of the raw Long values.
     */
    override fun toString(): String =
        "TooltipTarget(size=" + u2.t_2.i(size) + ", position=" + k1.f_2.v(position) +
            ", interactionSource=" + interactionSource + ")"

    companion object {
        /**
         * Shared default with no interaction source.
         */
        val DEFAULT = TooltipTarget(u2.t_2.b.a(), k1.f_2.b.b())
    }
}
