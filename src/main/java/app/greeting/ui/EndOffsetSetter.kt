/*
 * Converts a measured integer size to a float Size and stores it as the state's rightSize.
 */
package app.greeting.ui

import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.toSize

internal class EndOffsetSetter(private val state: SelectionHandleState){
    fun setEndPx(value: IntSize) {
        state.rightSize = value.toSize()
    }
}
