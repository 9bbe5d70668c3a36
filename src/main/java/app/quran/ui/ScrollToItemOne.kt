/*
 * Suspending action that jumps the pager straight to page index 1, the second page, with no
 * animation.
 */
package app.quran.ui

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope

internal class ScrollToItemOne(
    private val scrollState: PagerState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(context: CoroutineScope) {
        scrollState.scrollToPage(1)
    }
}
