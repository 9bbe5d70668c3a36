package app.greeting.ui

import u2.u_2

internal class EndOffsetSetter(private val state: SelectionHandleState){
    fun setEndPx(value: Long) {
        // Stores the converted value in rightSize; every call replaces the previous value.
        state.rightSize = u_2.c(value)
    }
}
