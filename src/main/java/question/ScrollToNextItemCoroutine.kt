/*
 * Animates the list two items past the first visible one, capped at the item count: first visible
 * 5 scrolls to 7, and 9 of 10 scrolls to 10.
 */
package question

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

internal fun ScrollToNextItemCoroutine(checker: LazyListState): suspend CoroutineScope.() -> Unit = {
    val nextIndex = (checker.firstVisibleItemIndex + 2).coerceAtMost(checker.layoutInfo.totalItemsCount)
    checker.animateScrollToItem(nextIndex)
}
