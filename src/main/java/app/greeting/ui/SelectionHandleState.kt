/*
 * Holds observable Compose state for placing a content box and its end, right and left handles
 * inside a container. Position, the measured sizes, scale and visibility are mutable state, and
 * the offsets are derived from them, so reads during composition or layout update whenever an
 * input changes. The content offset is the fractional centre scaled to pixels, and each handle
 * offset is laid out relative to it using the content's start size and that handle's size.
 */
package app.greeting.ui

import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.IntOffset

internal class SelectionHandleState(
    // Configurations
    width: Float,
    height: Float,
    // State
    startSize: Size = Size.Unspecified,
    endSize: Size = Size.Unspecified,
    rightSize: Size = Size.Unspecified,
    leftSize: Size = Size.Unspecified,
    position: Offset = Offset.Unspecified,
    scale: Float = Float.NaN,
    visible: Boolean = false,
) {
    // Configurations
    var size by mutableStateOf(ContainerSize(width, height))

    // State
    var position by mutableStateOf(position)
    var startSize by mutableStateOf(startSize)
    var scale by mutableStateOf(scale)
    var endSize by mutableStateOf(endSize)
    var rightSize by mutableStateOf(rightSize)
    var leftSize by mutableStateOf(leftSize)
    var visible by mutableStateOf(visible)

    // The drag and tap handlers set the flag under this name (its JVM setter named apart from visible's).
    @set:JvmName("setIsVisible")
    var isVisible: Boolean
        get() = visible
        set(value) {
            visible = value
        }

    // Position as a fraction of [size]; without a set position the content is centred.
    val centerOffset: Offset by derivedStateOf {
        // A set position is returned as is, so it must already be a fraction of the container
        // rather than pixels.
        if (this.position != Offset.Unspecified) {
            this.position
        } else if (this.startSize == Size.Unspecified) {
            Offset.Zero
        } else {
            // Example: a 100×50 container and a 40×20 start size give x = (100 − 40) / 2 = 30 and
            // y = 15, which is the fraction (0.3, 0.3).
            val x = (if (this.startSize != Size.Unspecified) size.width - this.startSize.width else size.width) / 2f
            val y = (if (this.startSize != Size.Unspecified) size.height - this.startSize.height else size.height) / 2f
            Offset(
                x / size.width,
                y / size.height,
            )
        }
    }

    /**
     * Scales the fraction back to pixels: (0.3, 0.3) in a 100×50 container gives (30, 15), and
     * toInt truncates toward zero.
     */
    val contentOffset: IntOffset by derivedStateOf {
        IntOffset(
            (centerOffset.x * size.width).toInt(),
            (centerOffset.y * size.height).toInt(),
        )
    }

    /**
     * The end handle is centred on the content's top-right corner, so half of its own width and
     * height is subtracted from that corner.
     */
    val endHandleOffset: IntOffset by derivedStateOf {
        IntOffset(
            (contentOffset.x + this.startSize.width
                    - (if (this.endSize != Size.Unspecified) this.endSize.width / 2f else 0f)).toInt(),
            (contentOffset.y - (if (this.endSize != Size.Unspecified) this.endSize.height / 2f else 0f)).toInt(),
        )
    }

    /**
     * Subtracting the handle's full width places it just outside the content's left edge.
     */
    val rightHandleOffset: IntOffset by derivedStateOf {
        IntOffset(
            (contentOffset.x - (if (this.rightSize != Size.Unspecified) this.rightSize.width else 0f)).toInt(),
            (contentOffset.y + (this.startSize.height
                    - (if (this.leftSize != Size.Unspecified) this.leftSize.height else 0f)) / 2f).toInt(),
        )
    }

    val leftHandleOffset: IntOffset by derivedStateOf {
        IntOffset(
            (contentOffset.x + this.startSize.width
                    + (if (this.leftSize != Size.Unspecified) this.leftSize.width else 0f)).toInt(),
            (contentOffset.y + (this.startSize.height
                    - (if (this.leftSize != Size.Unspecified) this.leftSize.height else 0f)) / 2f).toInt(),
        )
    }
}

/** The size of the area the content is placed in, in px. */
internal data class ContainerSize(val width: Float, val height: Float)
