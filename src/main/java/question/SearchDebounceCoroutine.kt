package question

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import app.questionlist.QuestionsComponent

/**
 * Debounces pushing the local search flag to the component.
 */
class SearchDebounceCoroutine(private val component: QuestionsComponent, private val searchActive: MutableState<Boolean>, private val uiState: State<QuestionListUiState>): suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // Wait briefly, then push the local search flag to the component if it still differs
        delay(300L)
        // Checking again after the delay skips the call when both flags already agree. If the
        // coroutine is cancelled during the delay, nothing is pushed.
        if (QuestionEditorContent.getFlag(searchActive) != getUiState(uiState).searchActive) {
            component.setSearchMode(QuestionEditorContent.getFlag(searchActive))
        }
    }
}
