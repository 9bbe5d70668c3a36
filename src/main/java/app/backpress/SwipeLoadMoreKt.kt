/*
 * Draws swipe-to-load indicators for both the top and bottom edges of scrollable content and turns
 * drag distance into their position and spinner styling. SwipeLoadMore attaches a
 * SwipeLoadMoreConnection to the content as a nested-scroll connection. It overlays one indicator
 * per SwipeLoadState and resets each state's offset to 0 once its refresh ends. SwipeLoadIndicator
 * reads a state's offset and flags on every recomposition, and rememberUpdatedSlingshot maps the
 * pull distance to arc trim, rotation and arrow scale. The indicator either follows that slingshot
 * or animates to a fixed resting offset.
 */
package app.backpress

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow

/**
 * Dimensions for the default indicator: a 40.dp surface with a thinner arc and a smaller arrow
 * than the large variant.
 */
private val smallIndicatorSpec = SwipeRefreshIndicatorSizes(
    size = 40.dp,
    arcRadius = 7.5.dp,
    strokeWidth = 2.5.dp,
    arrowWidth = 10.dp,
    arrowHeight = 5.dp,
)

/**
 * Dimensions used when large is true: a 56.dp surface.
 */
private val largeIndicatorSpec = SwipeRefreshIndicatorSizes(
    size = 56.dp,
    arcRadius = 11.dp,
    strokeWidth = 3.dp,
    arrowWidth = 12.dp,
    arrowHeight = 6.dp,
)

@Composable
fun SwipeLoadIndicator(
    state: SwipeLoadState,
    threshold: Dp,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shadow: Boolean = false,
    showArrow: Boolean = true,
    backgroundColor: Color = MaterialTheme.colors.surface,
    contentColor: Color = contentColorFor(backgroundColor),
    shape: Shape = MaterialTheme.shapes.small.copy(CornerSize(percent = 50)),
    offset: Dp = 16.dp,
    large: Boolean = false,
    elevation: Dp = 6.dp,
) {
    val spec = if (large) largeIndicatorSpec else smallIndicatorSpec
    val density = LocalDensity.current
    val thresholdPx = with(density) { threshold.toPx() }
    val sizePx = with(density) { spec.size.roundToPx() }
    val offsetPx = with(density) { offset.toPx() }
    // Recomputed on every recomposition from the absolute pull distance, so pulls in either
    // direction give the same arc shape.
    val slingshot = rememberUpdatedSlingshot(
        abs(state.offset),
        thresholdPx,
        sizePx
    )
    // Kept across recompositions so that each new animation starts from wherever the indicator
    // currently is.
    var indicatorOffset by remember { mutableStateOf(0f) }
    // The slingshot distance is negated when the state is enabled, which moves the indicator the
    // opposite way along the Y axis.
    val sign = if (state.isEnabled) -1 else 1
    // While refreshing, the position follows the drag directly with no animation, and no
    // LaunchedEffect is active.
    if (state.isRefreshing) {
        indicatorOffset = slingshot.size.toFloat() * sign
    } else {
        // Animate the indicator to its resting position when the triggered state changes
        LaunchedEffect(state.isTriggered) {
            // Restarts whenever isTriggered flips. It goes to sizePx + offsetPx when triggered and
            // back to 0 otherwise. For example, at density 1 with the small spec the target is 40
            // + 16 = 56px.
            animate(
                initialValue = indicatorOffset,
                targetValue = if (state.isTriggered) sizePx + offsetPx else 0f
            ) { value, _ ->
                indicatorOffset = value
            }
        }
    }
    // A resting indicator (offset at or below 0.5px and not triggered) gets no elevation, so it
    // casts no shadow while hidden.
    val elevationPx = if (state.isTriggered || indicatorOffset > 0.5f) {
        elevation
    } else {
        0.dp
    }

    val surfaceSize = modifier
        .size(spec.size)

    Surface(
        modifier = surfaceSize.graphicsLayer {
            // At indicatorOffset 0 the surface sits one full size above its slot; at the 56px
            // target above it ends 16px below.
            translationY = indicatorOffset - sizePx
            val scaleFraction = if (shadow && !state.isTriggered) {
                // Dividing by at least 1 keeps the progress finite when the threshold is 0.
                val progress = indicatorOffset / thresholdPx.coerceAtLeast(1f)
                LinearOutSlowInEasing.transform(progress).coerceIn(0f, 1f)
            } else 1f
            scaleX = scaleFraction
            scaleY = scaleFraction
        },
        shape = shape,
        color = backgroundColor,
        elevation = elevationPx,
    ) {
        // One painter instance survives recompositions; its properties are overwritten each pass
        // from the spec and the slingshot.
        val painter = remember { CircularProgressPainter() }
        painter.arcRadius = spec.arcRadius
        painter.strokeWidth = spec.strokeWidth
        painter.arrowWidth = spec.arrowWidth
        painter.arrowHeight = spec.arrowHeight
        painter.arrowEnabled = showArrow && !state.isTriggered
        painter.color = contentColor
        // Fades in with pull distance. An offset of 40px against an 80px threshold gives alpha
        // 0.5, and anything past the threshold stays at 1.
        painter.alpha = if (enabled) {
            (abs(state.offset) / thresholdPx).coerceIn(0f, 1f)
        } else 1f
        // slingshot.offset is always 0, so the arc always starts at trim 0 and its length comes
        // from slingshot.scale.
        painter.startTrim = slingshot.offset
        painter.endTrim = slingshot.scale
        painter.rotation = slingshot.translation
        painter.arrowScale = slingshot.alpha

        // Swaps over 100ms between the indeterminate spinner (triggered) and the pull-driven arc
        // image.
        Crossfade(
            targetState = state.isTriggered,
            animationSpec = tween(durationMillis = 100),
        ) { refreshing ->
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center,
            ) {
                if (refreshing) {
                    CircularProgressIndicator(
                        modifier = Modifier.size((spec.arcRadius + spec.strokeWidth) * 2),
                        color = contentColor,
                        strokeWidth = spec.strokeWidth,
                    )
                } else {
                    Image(painter = painter, contentDescription = "Refreshing")
                }
            }
        }
    }
}

@Composable
fun SwipeLoadMore(
    topState: SwipeLoadState,
    bottomState: SwipeLoadState,
    onLoadTop: () -> Unit,
    onLoadBottom: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    threshold: Dp = 80.dp,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    indicator: @Composable (state: SwipeLoadState, threshold: Dp) -> Unit = { state, trigger ->
        SwipeLoadIndicator(state, trigger)
    },
    reversed: Boolean = true,
    content: @Composable BoxScope.() -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    // Holding the callbacks in updated state lets the remembered connection call the latest
    // lambdas without being rebuilt.
    val updatedOnLoadTop = rememberUpdatedState(onLoadTop)
    val updatedOnLoadBottom = rememberUpdatedState(onLoadBottom)

    // Animate the indicators back to 0 when a swipe finishes
    LaunchedEffect(topState.isRefreshing) {
        if (!topState.isRefreshing) {
            topState.animateOffsetTo(0f)
        }
    }
    LaunchedEffect(bottomState.isRefreshing) {
        if (!bottomState.isRefreshing) {
            bottomState.animateOffsetTo(0f)
        }
    }
    val thresholdPx = with(LocalDensity.current) { threshold.toPx() }
    // A new connection is built only when a state or the scope changes; enabled and threshold are
    // reassigned on every recomposition instead.
    val connection = remember(topState, bottomState, coroutineScope) {
        SwipeLoadMoreConnection(
            topState,
            bottomState,
            coroutineScope,
            { updatedOnLoadTop.value.invoke() },
            { updatedOnLoadBottom.value.invoke() }
        )
    }
        .apply {
            this.enabled = enabled
            this.threshold = thresholdPx
        }
    Box(
        modifier = modifier
            .nestedScroll(connection)
    ) {
        content()

        // When not reversed, clipping is applied before padding, so indicators are clipped to the
        // full box. When reversed, clipping is applied after padding, so they are clipped to the
        // padded area.
        val indicatorBounds = (if (!reversed) Modifier.clipToBounds() else Modifier)
            .padding(contentPadding)
            .matchParentSize()
        Box(
            if (reversed) indicatorBounds.clipToBounds() else indicatorBounds
        ) {
            Box(
                Modifier.align(Alignment.TopCenter)
            ) {
                indicator(topState, threshold)
            }
            // Pushed 80.dp below the bottom edge, so it stays clipped out of view until moved up.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .offset(y = 80.dp)
            ) {
                indicator(bottomState, threshold)
            }
        }
    }

}

@Composable
fun rememberSwipeLoadState(
    enabled: Boolean,
    isRefreshing: Boolean = false,
): SwipeLoadState {
    // Not keyed, so enabled and isRefreshing only seed the first composition; later changes to
    // them are not applied here.
    return remember {
        SwipeLoadState(
            isEnabled = enabled,
            isRefreshing = isRefreshing,
        )
    }
        .apply {
            // isTriggered is overwritten with enabled on every recomposition.
            isTriggered = enabled
        }
}

@Composable
fun rememberUpdatedSlingshot(
    offsetPx: Float,
    thresholdPx: Float,
    spinnerSize: Int,
): SlingshotState {
    // One instance per call site; its fields are overwritten on every recomposition.
    val spinner = remember { SlingshotState() }
    return spinner.apply {
        // Worked case: offsetPx 120 and threshold 80 give pullScale 1 and adjustedPercent (1 -
        // 0.4) * 5/3 = 1. The 40px past the threshold gives tension 0.5 and tensionPercent
        // 0.21875. That makes extraMove 35, targetY 115, scale 0.8 and translation 0.29375.
        val pullScale = min(1f, offsetPx / thresholdPx)
        // Stays 0 until the pull reaches 40% of the threshold, then rises linearly to 1 at the
        // threshold.
        val adjustedPercent = max(pullScale - 0.4f, 0f) * 5 / 3
        val extraOffset = abs(offsetPx) - thresholdPx

        val slingshotDist = thresholdPx
        // Overshoot beyond the threshold, capped at twice the threshold, as a fraction in 0..2.
        val tensionSlingshotPercent =
            max(0f, min(extraOffset, slingshotDist * 2) / slingshotDist)
        // x - x² with x in 0..0.5 peaks at x = 0.5, so tensionPercent ranges from 0 to 0.5, and
        // targetY is at most twice the threshold.
        val tensionPercent =
            ((tensionSlingshotPercent / 4) - (tensionSlingshotPercent / 4).pow(2)) * 2
        val extraMove = slingshotDist * tensionPercent * 2

        val targetY = (slingshotDist * pullScale) + extraMove

        // The spinnerSize terms cancel, so size is targetY truncated to an Int.
        size = targetY.toInt() + spinnerSize - spinnerSize

        alpha = min(1f, adjustedPercent)

        offset = 0F

        scale = (adjustedPercent * 0.8f).coerceAtMost(0.8f)

        translation = (0.4f * adjustedPercent - 0.25f + tensionPercent * 2) * 0.5f

    }
}
