/*
 * Turns leftover drag scroll into pull offsets on a top and a bottom SwipeLoadState, then starts
 * loading on release. onPostScroll hands unconsumed drag to calculateScrollDelta, which moves the
 * top state for positive y and the bottom state for negative y at half speed. onPreFling compares
 * the offsets with threshold, calls at most one load callback and clears both refreshing flags.
 */
package app.backpress

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * Nested scroll connection that drags the top and bottom load states and triggers loading on release
 */
internal class SwipeLoadMoreConnection(
    private val topState: SwipeLoadState,
    private val bottomState: SwipeLoadState,
    private val coroutineScope: CoroutineScope,
    private val onLoadTop: () -> Unit,
    private val onLoadBottom: () -> Unit
) : NestedScrollConnection {

    /**
     * Pull distance needed to load: the top offset must reach it, and the bottom offset must reach
     * its negative.
     */
    var threshold = 0f

    /**
     * Starts false, so nothing is consumed until a caller enables it.
     */
    var enabled: Boolean = false

    /**
     * Calculate the pull delta when scrolling/dragging
     */
    private fun calculateScrollDelta(
        delta: Offset
    ): Offset {
        topState.refreshing = delta.y > 0
        bottomState.refreshing = delta.y < 0
        val newOffset = when {
            delta.y > 0 -> (topState.offset + delta.y * 0.5f).coerceAtLeast(
                0f
            )
            delta.y < 0 -> (bottomState.offset + delta.y * 0.5f).coerceAtMost(
                0f
            )
            else -> 0f
        }
        val dragConsumed = when {
            delta.y > 0 -> topState.offset
            delta.y < 0 -> bottomState.offset
            else -> 0f
        }
        val dragDelta = newOffset - dragConsumed
        // Steps under half a pixel leave the offset unchanged and are reported as unconsumed.
        return if (abs(dragDelta) >= 0.5f) {
            coroutineScope.launch {
                when {
                    delta.y > 0 -> topState.animateOffsetBy(dragDelta)
                    else -> bottomState.animateOffsetBy(dragDelta)
                }
            }
            // Example: delta.y 10 with a top offset of 4 gives a new offset of 9 and a dragDelta
            // of 5. The state moves 5 while 10 is reported consumed, because the offset was
            // halved.
            Offset(0f, dragDelta / 0.5f)
        } else {
            Offset.Zero
        }
    }

    override fun onPreScroll(
        available: Offset,
        source: NestedScrollSource
    ): Offset {
        // Only reads the states; nothing is consumed before the child scrolls
        if (enabled && (!(available.y < 0) || !topState.triggered) && available.y > 0) {
            bottomState.triggered
        }
        return Offset.Zero
    }

    override suspend fun onPreFling(available: Velocity): Velocity {
        when {
            !topState.triggered && topState.offset >= threshold -> {
                onLoadTop()
            }
            !bottomState.triggered && bottomState.offset <= -threshold -> {
                onLoadBottom()
            }
        }
        topState.run {
            refreshing = false
        }
        bottomState.run {
            refreshing = false
        }
        // No fling velocity is consumed, so the child still receives the whole fling.
        return Velocity.Zero
    }

    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource
    ): Offset {
        // Only Drag scroll counts, so fling leftovers are ignored, and a side that is already
        // triggered is not pulled any further.
        return if (!enabled ||
            (available.y > 0 && topState.triggered) ||
            (available.y < 0 && bottomState.triggered) ||
            source != NestedScrollSource.Drag
        ) {
            Offset.Zero
        } else {
            if (available.y == 0f) {
                Offset.Zero
            } else {
                calculateScrollDelta(available)
            }
        }
    }
}
