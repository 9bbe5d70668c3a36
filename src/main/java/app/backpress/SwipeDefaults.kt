package app.backpress

import androidx.compose.animation.core.SpringSpec
import androidx.compose.ui.unit.dp

object SwipeDefaults {

    val defaultSpec = SpringSpec<Float>()

    val defaultIndicatorSize = 125.dp

    /**
     * Create an [AnchorResistance] spanning the given anchors
     *
     * @param anchors anchor positions; null is returned when there are fewer than two
     */
    fun createSwipeAnchors(anchors: Set<Float>, scale: Float = 10f, fade: Float = 10f): AnchorResistance? {
        // Empty or single-anchor sets have no span, so no resistance is built.
        if (anchors.size <= 1) return null

        // The !! cannot throw because at least two anchors exist here. Example: {0, 300} spans
        // 300.
        val maxThreshold = anchors.maxOrNull()!!
        val minThreshold = anchors.minOrNull()!!

        return AnchorResistance(
            maxThreshold - minThreshold,
            scale,
            fade
        )
    }
}
