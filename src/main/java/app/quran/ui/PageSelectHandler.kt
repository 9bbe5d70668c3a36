/*
 * Scrolls the list to a chosen item on a coroutine and hides the view's loading indicator
 * afterwards.
 */
package app.quran.ui

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import alredor.shared.app.quran.QuranView

class PageSelectHandler(
    private val scope: CoroutineScope,
    private val view: QuranView,
    private val checker: LazyListState
) : (Int) -> Unit {
    override fun invoke(i: Int) {
        // Each call launches its own coroutine, so overlapping calls each scroll and each hide
        // loading when they end.
        scope.launch {
            try {
                checker.animateScrollToItem(i)
            } finally {
                // Runs once the launched scroll finishes or is cancelled.
                view.hideLoading()
            }
        }
    }
}
