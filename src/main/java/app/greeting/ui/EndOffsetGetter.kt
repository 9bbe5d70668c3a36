package app.greeting.ui

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

internal class EndOffsetGetter(private val state: SelectionHandleState){
    fun getEndPx(density: Density): IntOffset {
        // Reads the end handle's offset from the shared state; the density argument plays no part.
        return state.endHandleOffset
    }
}
