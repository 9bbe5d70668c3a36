package app.greeting.ui

import u2.u_2

internal class WidthSetter(private val state: SelectionHandleState){
    fun setWidthPx(value: Long) {
        // Overwrites startSize, which applyDragDelta reads while scale is still NaN.
        state.startSize = u_2.c(value)
    }
}
