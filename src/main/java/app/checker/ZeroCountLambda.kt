package app.checker

import androidx.compose.foundation.lazy.LazyListState

internal class ZeroCountLambda(
    private val listState: LazyListState,
) : () -> Boolean {
    /**
     * True only when listState.firstVisibleItemIndex is exactly 0.
     */
    override fun invoke(): Boolean = listState.firstVisibleItemIndex == 0
}
