package app.ui.settings

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.unit.Density
import kotlinx.coroutines.delay

suspend fun DelayedScrollCoroutine(
    listState: LazyListState,
    density: Density,
    dp: Float,
) {
    // If the coroutine is cancelled during this 2000 ms wait, the call below never runs.
    delay(2000L)

    // The value is truncated before halving, so 301.7 becomes 301 and then 150.
    val dpToPx = density.P0(dp).toInt() / 2
    listState.i(0, dpToPx)
}
