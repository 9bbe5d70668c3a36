package swipe

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.anchoredDraggable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import app.backpress.AnchorResistance
import app.backpress.DragState

/**
 * Makes the element draggable along [orientation] between [anchors] (offset to value), settling
 * on an anchor when the drag ends. The drag stops at the outer anchors, so [resistance] only
 * describes the pull past them; null means no pull at all.
 */
@OptIn(ExperimentalFoundationApi::class)
fun <T : Any> Modifier.swipeable(
    state: DragState<T>,
    anchors: Map<Float, T>,
    orientation: Orientation,
    enabled: Boolean = true,
    resistance: AnchorResistance? = null,
): Modifier = composed {
    // The anchors depend on measured sizes, so they are handed to the state after every composition
    SideEffect { state.updateAnchors(anchors) }
    Modifier.anchoredDraggable(
        state = state.draggableState,
        orientation = orientation,
        enabled = enabled,
    )
}
