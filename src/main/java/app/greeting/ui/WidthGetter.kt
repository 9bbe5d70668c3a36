package app.greeting.ui

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

internal class WidthGetter(private val state: SelectionHandleState){
    fun getWidthPx(density: Density): IntOffset {
        // Returns the width handle's offset directly; the density parameter plays no part in the result.
        return state.rightHandleOffset
    }
}
