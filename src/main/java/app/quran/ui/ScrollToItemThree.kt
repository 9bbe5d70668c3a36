/*
 * Suspending action that jumps the pager straight to page index 3, the fourth page, with no
 * animation.
 */
package app.quran.ui

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope

internal class ScrollToItemThree(
    private val scrollState: PagerState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(context: CoroutineScope) {
        scrollState.scrollToPage(3)
    }
}
