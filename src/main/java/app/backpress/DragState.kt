package app.backpress

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.exponentialDecay
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.DraggableAnchors
import androidx.compose.foundation.gestures.animateTo
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Swipe state of a sheet. The dragging, settling and animating are done by the foundation's
 * [AnchoredDraggableState]; this class keeps the anchors as a map from offset to value.
 */
@OptIn(ExperimentalFoundationApi::class)
open class DragState<T : Any>(
    initialValue: T,
    animationSpec: AnimationSpec<Float>,
    val confirmValueChange: (T) -> Boolean,
) {
    val draggableState = AnchoredDraggableState(
        initialValue = initialValue,
        // A swipe settles on the next anchor once it has passed half of the distance to it
        positionalThreshold = { distance -> distance / 2 },
        velocityThreshold = { VelocityThreshold },
        snapAnimationSpec = animationSpec,
        decayAnimationSpec = exponentialDecay(),
        // Only a swipe asks the caller: the foundation also asks for every anchor an animation
        // passes, and a show() starting at Hidden would otherwise be taken for a dismissal.
        confirmValueChange = { value -> animations > 0 || confirmValueChange(value) },
    )

    /** Number of animateTo calls running; while one runs, the anchors it passes are not confirmed. */
    private var animations = 0

    /** Anchors as offset to value; empty until the swipeable modifier sets them. */
    var anchors: Map<Float, T> by mutableStateOf(emptyMap())
        private set

    val currentValue: T get() = draggableState.currentValue

    val targetValue: T get() = draggableState.targetValue

    /** Offset along the drag axis; 0 while there are no anchors. */
    val offset: State<Float> = derivedStateOf { draggableState.offset.takeUnless { it.isNaN() } ?: 0f }

    fun updateAnchors(newAnchors: Map<Float, T>) {
        if (newAnchors == anchors) return
        anchors = newAnchors
        val draggableAnchors = DraggableAnchors { newAnchors.forEach { (position, value) -> value at position } }
        // Keep the value the sheet is heading to when it still has an anchor, otherwise go to the
        // anchor nearest to where the sheet is now.
        val target = if (draggableAnchors.hasAnchorFor(targetValue)) targetValue
        else draggableAnchors.closestAnchor(offset.value) ?: targetValue
        draggableState.updateAnchors(draggableAnchors, target)
    }

    suspend fun animateTo(targetValue: T) {
        animations++
        try {
            draggableState.animateTo(targetValue)
        } finally {
            animations--
        }
    }

    private companion object {
        // Fling speed in px/s above which a swipe moves to the next anchor whatever its distance
        const val VelocityThreshold = 1000f
    }
}
