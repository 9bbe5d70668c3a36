package app.quran.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import app.quran2.QuranBookInfo

internal class PageDragCoroutine(
    private val book: QuranBookInfo,
    private val pageIndex: Int,
    private val pageSize: Float,
    private val width: Long,
    private val state: MutableState<Any>
) {
    // Waits for long presses on the page and hands their position to the callback.
    suspend fun collectDrag(pointerScope: PointerInputScope) {
        // One callback is built per collection. Only long presses reach it, and plain taps are
        // ignored.
        val callback = PageDragLambda(book, pageIndex, pageSize, width, state)
        pointerScope.detectTapGestures(
            onLongPress = callback
        )
    }
}
