package app.greeting.ui

internal class DragDeltaApplier(private val state: SelectionHandleState){
    fun applyDragDelta(delta: Float) {
        state.isVisible = true
        // Without an explicit scale yet, start from the value derived from the stored size.
        val currentSize = if (state.scale.isNaN()) state.startSize.width else state.scale
        // A positive delta lowers scale: scale 10 with delta 3 becomes 7.
        state.scale = currentSize - delta
    }
}
