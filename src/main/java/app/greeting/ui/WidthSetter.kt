/*
 * Stores the measured size as startSize. DragDeltaApplier reads the width of startSize while scale
 * is NaN.
 */
package app.greeting.ui

import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.toSize

internal class WidthSetter(private val state: SelectionHandleState){
    fun setWidthPx(value: IntSize) {
        state.startSize = value.toSize()
    }
}
