package app.backpress

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity

/** Lets a vertically scrolling list inside a sheet drag the sheet of [state]. */
fun verticalNestedScroll(state: DragState<*>): NestedScrollConnection =
    SheetNestedScrollConnection(state, Orientation.Vertical)

/** Lets a horizontally scrolling list inside a side sheet drag the sheet of [state]. */
fun horizontalNestedScroll(state: DragState<*>): NestedScrollConnection =
    SheetNestedScrollConnection(state, Orientation.Horizontal)

/**
 * Scrolling towards the open end moves the sheet first and the content after; scrolling back
 * scrolls the content first and moves the sheet with what is left.
 */
@OptIn(ExperimentalFoundationApi::class)
private class SheetNestedScrollConnection(
    private val state: DragState<*>,
    private val orientation: Orientation,
) : NestedScrollConnection {

    private val minBound: Float
        get() = state.anchors.keys.minOrNull() ?: Float.NaN

    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        val delta = available.toFloat()
        // Without anchors the sheet has not been laid out yet and cannot move
        return if (state.anchors.isNotEmpty() && delta < 0 && source == NestedScrollSource.UserInput) {
            state.draggableState.dispatchRawDelta(delta).toOffset()
        } else Offset.Zero
    }

    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
        return if (state.anchors.isNotEmpty() && source == NestedScrollSource.UserInput) {
            state.draggableState.dispatchRawDelta(available.toFloat()).toOffset()
        } else Offset.Zero
    }

    override suspend fun onPreFling(available: Velocity): Velocity {
        val toFling = available.toFloat()
        val currentOffset = state.draggableState.offset
        // NaN (no anchors yet) compares false, so the fling stays with the content
        return if (toFling < 0 && currentOffset > minBound) {
            state.draggableState.settle(toFling)
            // The whole fling goes to the sheet while it is not fully open
            available
        } else Velocity.Zero
    }

    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
        if (state.anchors.isEmpty()) return Velocity.Zero
        state.draggableState.settle(available.toFloat())
        return available
    }

    private fun Float.toOffset(): Offset = Offset(
        x = if (orientation == Orientation.Horizontal) this else 0f,
        y = if (orientation == Orientation.Vertical) this else 0f,
    )

    private fun Offset.toFloat(): Float = if (orientation == Orientation.Horizontal) x else y

    private fun Velocity.toFloat(): Float = if (orientation == Orientation.Horizontal) x else y
}
