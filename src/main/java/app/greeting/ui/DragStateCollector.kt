/*
 * Listens for taps inside a pointer input scope and makes the shared selection handles visible on
 * every tap.
 */
package app.greeting.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

internal class DragStateCollector(private val state: SelectionHandleState){
    suspend fun PointerInputScope.collectDragEnd() = detectTapGestures(
        onTap = { state.isVisible = true }
    )
}
