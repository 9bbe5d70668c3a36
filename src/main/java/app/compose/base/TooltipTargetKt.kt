package app.compose.base

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Remember a [WindowHost] that determines the position of a tooltip
 * by aligning the tooltip popup to [tooltipTarget]'s position.
 *
 * @param tooltipTarget specifies information about the target the tooltip wraps
 * @param spacing the spacing between the tooltip and the target
 */
@Composable
fun rememberTooltipTargetProvider(
    tooltipTarget: TooltipTarget,
    spacing: Dp = 24.dp
): WindowHost {
    // Spacing is converted to pixels with the current density, because the provider works only in
    // pixels.
    val spacingPx = with(LocalDensity.current) { spacing.toPx() }

    // Keyed on target and pixel spacing, so a change in either builds a new provider with fresh
    // shape state.
    return remember(tooltipTarget, spacingPx) {
        TooltipPositionProvider(tooltipTarget, spacingPx)
    }
}
