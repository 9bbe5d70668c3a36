/*
 * Converts a measured integer size to a float Size and stores it as the state's endSize.
 */
package app.greeting.ui

import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.toSize

internal class StartOffsetSetter(private val state: SelectionHandleState){
    fun setStartPx(value: IntSize) {
        state.endSize = value.toSize()
    }
}
