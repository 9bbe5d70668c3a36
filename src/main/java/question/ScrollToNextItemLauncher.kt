/*
 * Builds a click callback that launches the two-item scroll in the given scope on every call.
 */
package question

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun ScrollToNextItemLauncher(scope: CoroutineScope, checker: LazyListState): () -> Unit = {
    scope.launch(block = ScrollToNextItemCoroutine(checker))
}
