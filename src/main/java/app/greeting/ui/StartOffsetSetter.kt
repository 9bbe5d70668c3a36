package app.greeting.ui

import u2.u_2

internal class StartOffsetSetter(private val state: SelectionHandleState){
    fun setStartPx(value: Long) {
        // Writes the converted value into endSize; every call overwrites the previous value.
        state.endSize = u_2.c(value)
    }
}
