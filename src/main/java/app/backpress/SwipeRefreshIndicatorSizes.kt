package app.backpress

import androidx.compose.ui.unit.Dp

/** The size and layout metrics of the swipe refresh indicator and its arrow */
internal data class SwipeRefreshIndicatorSizes(
    val size: Dp,
    val arcRadius: Dp,
    val strokeWidth: Dp,
    val arrowWidth: Dp,
    val arrowHeight: Dp
)
