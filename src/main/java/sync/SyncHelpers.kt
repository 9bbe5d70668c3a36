/*
 * Forwards pointer input from one PointerInputScope to SyncCallbacks through two detectors running
 * side by side. One reports each gesture's first down and its release, and the other reports drag
 * start, movement, end and cancel; runSync suspends until both children finish.
 */
package sync

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

internal suspend fun runSync(scope: PointerInputScope, callbacks: SyncCallbacks) {
    coroutineScope {
        // UNDISPATCHED runs each child at once up to its first suspension instead of waiting for
        // dispatch.
        launch(start = CoroutineStart.UNDISPATCHED) { scope.pollCommands(callbacks) }
        launch(start = CoroutineStart.UNDISPATCHED) { scope.observeCallbacks(callbacks) }
    }
}

private suspend fun PointerInputScope.observeCallbacks(callbacks: SyncCallbacks) {
    detectDragGestures(
        onDragStart = { callbacks.onDragStart(it) },
        onDragEnd = { callbacks.onDragEnd() },
        onDragCancel = { callbacks.onDragCancel() },
    ) { _, dragAmount ->
        callbacks.onDrag(dragAmount)
    }
}

// Reports the first down of each gesture and waits until that pointer is no longer pressed.
private suspend fun PointerInputScope.pollCommands(callbacks: SyncCallbacks) {
    awaitEachGesture {
        // With requireUnconsumed false, the down is still reported when another handler has
        // already consumed it.
        val down = awaitFirstDown(requireUnconsumed = false)
        callbacks.onDown(down.position)

        // Only the tracked pointer's release ends the wait; other pointers' events are ignored.
        do {
            val event = awaitPointerEvent()
        } while (event.changes.any { it.id == down.id && it.pressed })

        callbacks.onUp()
    }
}
