/*
 * Brings the page list in line with a selected ayah. It looks up the ayah's range in the book
 * mapping and, only when that page differs from the first visible item, launches a scroll in the
 * given scope.
 */
package app.quran.ui

import androidx.compose.foundation.lazy.LazyListState
import app.quran2.QuranBookInfo
import app.quran2.QuranIndex
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import alredor.shared.app.quran.QuranMapping

internal class BookmarkSyncCoroutine(
    private val point: Ayah?,
    private val book: QuranBookInfo,
    private val listState: LazyListState,
    private val scope: CoroutineScope
) {
    // Scrolls the list to the page holding the selected ayah when that page is not the first visible one.
    fun run() {
        if (point == null) return
        val range: QuranIndex? = QuranMapping.findFirstMatchingRange(
            book,
            point.surah,
            point.ayah
        )
        // A null range leaves the list where it is.
        if (range != null) {
            val currentPage: Int = listState.firstVisibleItemIndex
            // The page number is used directly as a list item index: range.page 5 against first
            // visible index 3 scrolls to item 5.
            if (range.page != currentPage) {
                val coroutineScope: CoroutineScope = scope
                coroutineScope.launch {
                    ScrollToPageCoroutine(listState, range).run()
                }
            }
        }
    }
}
