/*
 * Copies the UI state's searchActive value into the local flag when run, the opposite direction to
 * SearchDebounceCoroutine's push.
 */
package question

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope

class SearchQueryCoroutine(private val uiState: State<QuestionListUiState>, private val searchActive: MutableState<Boolean>): suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        QuestionEditorContent.setFlag(searchActive, getUiState(uiState).searchActive)
    }
}
