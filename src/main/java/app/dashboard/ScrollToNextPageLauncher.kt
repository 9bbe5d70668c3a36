/*
 * Launches a scroll that animates the list two items past its first visible one, capped at the
 * total item count.
 */
package app.dashboard

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ScrollToNextPageLauncher(private val scope: CoroutineScope, private val scrollState: LazyListState) : Function0<Unit> {
    override fun invoke() {
        scope.launch {
            val page = scrollState.firstVisibleItemIndex + 2
            // E.g. first visible index 3 with 4 items gives min(5, 4) = 4.
            val targetPage = page.coerceAtMost(scrollState.layoutInfo.totalItemsCount)
            scrollState.animateScrollToItem(targetPage)
        }
    }
}
