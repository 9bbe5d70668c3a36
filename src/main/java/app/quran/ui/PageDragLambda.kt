/*
 * Long-press handler for one page. From the book coordinates, page index, page size, press offset
 * and width it builds a page state. When one results, it replaces the shared surface state with a
 * copy carrying the offset and that page state.
 */
package app.quran.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import app.quran2.QuranBookInfo

internal class PageDragLambda(
    private val book: QuranBookInfo,
    private val pageIndex: Int,
    private val pageSize: Float,
    private val width: Long,
    private val state: MutableState<Any>
) : Function1<Offset, Unit> {
    private fun applyDragOffset(offset: Offset) {
        val pageState = createPageState(
            book.getCoordinates(),
            pageIndex,
            pageSize,
            offset,
            width
        )
        // A null page state leaves the shared state unchanged.
        if (pageState == null) {
            return
        }
        val currentZoomState = readSurfaceState(state)
        val nextZoomState = currentZoomState.copyWithColor(offset, pageState)
        writeSurfaceState(state, nextZoomState)
    }

    override fun invoke(offset: Offset) {
        applyDragOffset(offset)
    }
}
