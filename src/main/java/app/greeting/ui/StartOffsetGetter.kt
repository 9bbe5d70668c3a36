package app.greeting.ui

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

internal class StartOffsetGetter(private val state: SelectionHandleState){
    fun getStartPx(density: Density): IntOffset {
        // Returns the content's offset in px as is; density is never read here.
        return state.contentOffset
    }
}
