/*
 * Lays out the question search input inside a refresh container, and holds the edited text that
 * the input reads and writes.
 */
package question

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.questionlist.QuestionsComponent
import r0.m5_2

@Composable
internal fun QuestionEditorContent(
    refreshState: m5_2,
    stateHolder: State<*>,
    component: QuestionsComponent
) {
    Column {
        // The edited text starts over whenever the stored query changes
        val textState = remember(questionListUiState(stateHolder).queryText) {
            // A missing stored query starts the field empty.
            mutableStateOf(questionListUiState(stateHolder).queryText ?: "")
        }
        // The container gets the requested-query flag from the list state and wraps the input.
        RefreshContainer(refreshState, questionListUiState(stateHolder).requestedQuery) {
            QuestionInputContent(stateHolder, component, textState)
        }
    }
}
