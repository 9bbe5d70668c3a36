package app.quran.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope

/**
 * Scrolls to the selected ayah unless it is already more than 95% visible.
 */
internal class ScrollToAyahJob(
    private val ranges: List<IntRange>,
    private val checker: LazyListState,
    private val state: State<Ayah?>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        if (state.value != null) {
            // surah and ayah are both 1-based. With a first of 20 and ayah 3, the item
            // index is 22.
            val page = ranges[state.value!!.surah - 1].first + state.value!!.ayah - 1
            if (checker.layoutInfo.visibleItemsInfo.none { item ->
                    checker.visiblePercent(item) > 95f && item.index == page
                }
            ) {
                // The target index is clamped at zero before being passed on.
                checker.scrollToItem(page.coerceAtLeast(0))
            }
        }
    }
}
