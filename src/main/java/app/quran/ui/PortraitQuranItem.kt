/*
 * Holds the list state, book data, sheet height, view and selection state, and when composed
 * passes them, with the selection read from the state, to showPlayback.
 */
package app.quran.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import app.quran2.QuranBookInfo
import app.quran2.QuranInfo
import alredor.shared.app.quran.QuranView
import t0.p3_2

internal class PortraitQuranItem(
    private val listState: LazyListState,
    private val info: QuranInfo,
    private val book: QuranBookInfo,
    private val sheetHeight: Float,
    private val view: QuranView,
    private val state: p3_2,
) {
    @Composable
    fun content() {
        showPlayback(
            listState,
            info,
            book,
            readSelection(state),
            sheetHeight,
            view,
        )
    }
}
