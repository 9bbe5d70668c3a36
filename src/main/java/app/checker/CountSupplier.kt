/*
 * Reads a lazy list's first visible item index, serving as the calculation behind a derived state.
 */
package app.checker

import androidx.compose.foundation.lazy.LazyListState

@Suppress("KDocMissingDocumentation", "Indentation")
internal class CountSupplier(private val listState: LazyListState) : () -> Int {
    override fun invoke(): Int =
        listState.firstVisibleItemIndex
}
