package app.compose.base

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Rect

class StateHolder {
    // State starts as null until setState stores a capture function.
    private val state: MutableState<(suspend (Rect) -> String)?> = mutableStateOf(null)

    fun setState(state: suspend (Rect) -> String) {
        this.state.value = state
    }
}
