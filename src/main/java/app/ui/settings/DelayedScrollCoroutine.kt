/*
 * Suspends for two seconds, then animates the list back to item 0 with a pixel offset.
 */
package app.ui.settings

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.delay

suspend fun DelayedScrollCoroutine(
    state: LazyListState,
    density: Density,
    maxWidth: Dp,
) {
    delay(2000L)

    // Example: 360dp at density 2.0 is 720px, halved to 360.
    val dpToPx = with(density) { maxWidth.toPx() }.toInt() / 2
    state.animateScrollToItem(0, dpToPx)
}
